package com.evralin.keyexchange;

import com.evralin.chat.persistent.ConversationManager;
import com.evralin.contacts.Contact;
import com.evralin.contacts.ContactManager;
import com.evralin.events.EventSender;
import com.evralin.recipient.Msisdn;

/**
 * Listener with empty bodies for subclasses to override. By default the attempt count is always
 * zero and no record is ever found.
 */
public class SessionListenerAdapter extends EventSender implements SessionEventListener, NodeEventListener {
  @Override
  public void onEntry(Msisdn addr, int purpose, CallKeys keys) {

  }

  @Override
  public void onExpired(Msisdn addr, int purpose) {

  }

  @Override
  public int getAttempts(int purpose, Msisdn addr) {
    // Reports no attempts by default.
    return 0;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void onSessionOpened(ContactManager recipient) {
  }

  @Override
  public void onMessage(ConversationManager request) {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onIdle() {
  }

  @Override
  public ConversationKeyStore findRecord(Msisdn addr) {
    // No record store by default, so callers must accept null.
    return null;
  }

  @Override
  public void onRemoved(Contact contact) {
  }

  @Override
  public void onAdded(Contact contact) {
  }
}
