package com.evralin.chat.factory;

import com.evralin.engine2.ApplicationContext;
import com.evralin.engine2.ClientHooks;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.SubscriptionListener;
import com.evralin.connection.handlers.Credentials;
import com.evralin.contacts.ContactManager;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.FormattedMessage;

/**
 * Handler factory that creates {@link MessageSendHandler}s.
 */
public class ChatHandlerFactory implements ClientHooks {

    /**
     * Checks whether a handler can be created.
     *
     * @param fb
     * 		receives the error message when the check fails
     * @return false while offline, true otherwise
     */
    @Override
    public boolean validate(Msisdn[] recipients, FormattedMessage fb, ContactManager dir, Credentials credentials) {
        // Only the offline flag is checked; recipients, directory and the message are not
        // consulted unless offline.
        if (credentials.isOffline()) {
            fb.setPattern(LocalizedStrings.getCannotPerformOperationWhileOffline());
            return false;
        }
        return true;
    }

    /**
     * Creates a new {@link MessageSendHandler}.
     */
    @Override
    public MessageHandler createHandler(ApplicationContext environment,
                                        Conversation conversation, SubscriptionListener sink) {
        return new MessageSendHandler(environment, conversation, sink);
    }

    /**
     * The same factory instance may be kept and asked for further handlers; createHandler holds no
     * state between calls.
     */
    @Override
    public boolean isReusable() {
        return true;
    }
}
