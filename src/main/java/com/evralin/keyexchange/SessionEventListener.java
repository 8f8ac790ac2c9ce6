package com.evralin.keyexchange;

import com.evralin.recipient.Msisdn;
import com.evralin.contacts.Contact;
import com.evralin.contacts.ContactManager;
import com.evralin.chat.persistent.ConversationManager;
import com.evralin.events.EventSource;

public interface SessionEventListener extends EventSource
{
    void setContactManager(ContactManager manager);
    void setConversationManager(ConversationManager manager);
    void notifyKeyRequired(Msisdn otherMsisdn, int priority);

    void onNetworkChanged();
    ConversationKeyStore getKeyStore(Msisdn remote);
    void onContactChanged(Contact contact);
    void onKeysAgreed(Msisdn otherMsisdn, int symmetric, CallKeys keys);
    void forgetContact(Contact contact);

    void start();
    void stop();
    void resetHandlers();
}
