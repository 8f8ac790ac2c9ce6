/*
 * Event source through which the session manages key agreement. It takes a contact manager and a
 * conversation manager, gives each peer a ConversationKeyStore, reports agreed CallKeys or
 * failures per participant and purpose, and can be started, stopped and reset.
 */
package com.evralin.keyexchange;

import com.evralin.recipient.Msisdn;
import com.evralin.contacts.Contact;
import com.evralin.contacts.ContactManager;
import com.evralin.chat.persistent.ConversationManager;
import com.evralin.events.EventSource;

public interface SessionEventListener extends EventSource
{
    void setKeyPool(ContactManager pool);
    void dispatch(ConversationManager records);
    void notifyKeyRequired(Msisdn peer, int purpose);

    void onNetworkChanged();
    ConversationKeyStore getAgreement(Msisdn peer);
    void dispatchExchange(Contact contact);
    void onKeysAgreed(Msisdn participant, int purpose, CallKeys keys);
    void onAgreementFailed(Msisdn participant, int purpose);
    void expire(Contact contact);

    void start();
    void stop();
    void resetHandlers();
}
