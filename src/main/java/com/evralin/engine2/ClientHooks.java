/*
 * Policy object that EngineFactory hands to ApplicationContext, which returns it from
 * getDeliveryPolicy. createHandler builds the message handler for a conversation, validate returns
 * a verdict over addresses, message, contact manager and credentials, and isReusable reports a
 * flag.
 */
package com.evralin.engine2;

import com.evralin.chat.factory.MessageHandler;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.SubscriptionListener;
import com.evralin.contacts.ContactManager;
import com.evralin.connection.handlers.Credentials;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.FormattedMessage;

public interface ClientHooks {
    
    public MessageHandler createHandler( ApplicationContext context, Conversation conversation, SubscriptionListener listener );
    
    public boolean validate( Msisdn[] jids, FormattedMessage message, ContactManager manager, Credentials credentials );
    
    public boolean isReusable();
}
