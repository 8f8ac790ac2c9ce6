/*
 * Implements both the session event and node event listener interfaces with empty bodies, so on
 * its own it reacts to no event.
 */
package com.evralin.keyexchange;

import com.evralin.chat.persistent.ConversationManager;
import com.evralin.contacts.Contact;
import com.evralin.contacts.ContactManager;
import com.evralin.events.EventSender;
import com.evralin.recipient.Msisdn;

public class SessionListenerAdapter extends EventSender implements SessionEventListener, NodeEventListener {
  @Override
  public void onKeysAgreed(Msisdn addr, int purpose, CallKeys keys) {

  }

  @Override
  public void onAgreementFailed(Msisdn addr, int purpose) {

  }

  @Override
  public int keysNeeded(int purpose, Msisdn addr) {
    // Zero means no keys are requested for any purpose or peer.
    return 0;
  }

  @Override
  public void notifyKeyRequired(Msisdn peer, int purpose) {
  }

  @Override
  public void start() {
  }

  @Override
  public void stop() {
  }

  @Override
  public void setKeyPool(ContactManager recipient) {
  }

  @Override
  public void dispatch(ConversationManager request) {
  }

  @Override
  public void onNetworkChanged() {
  }

  @Override
  public void resetHandlers() {
  }

  @Override
  public ConversationKeyStore getAgreement(Msisdn addr) {
    // No agreement store is returned, so callers get null for every address.
    return null;
  }

  @Override
  public void expire(Contact contact) {
  }

  @Override
  public void dispatchExchange(Contact contact) {
  }
}
