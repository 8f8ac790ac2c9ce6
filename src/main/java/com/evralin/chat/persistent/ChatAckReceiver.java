package com.evralin.chat.persistent;

import com.evralin.events.EventSource2;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.network.packet.AbstractReceiver;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.NotificationMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Recipient;

/**
 * Listens to the network for version-116 session messages that carry a chat snapshot and hands
 * them to the chat handler for storage.
 */
class ChatAckReceiver extends AbstractReceiver {

    private final PersistentChatHandler chatHandler;

    public ChatAckReceiver(PersistentChatHandler chatHandler,
            EventSource2 eventSource) {
        super(eventSource);
        this.chatHandler = chatHandler;
    }

    @Override
    public void handleReception(NotificationMessage notification)
            throws MalformedMsisdnException {
        // The raw payload is attached as an attribute before any filtering, so every notification
        // carries it.
        Connection.addAttribute(notification, "payloadMessage",
                notification.getPayload());

        SessionMessage sessionMessage = notification.getPayload();
        if (sessionMessage.getVersion() == 116) {
            SnapshotMessage message = sessionMessage.getSnapshot();
            if (PersistentChatHandler.isChatPayload(message)) {
                Recipient sender = NetworkEvents
                        .decodeRecipient(notification.getSender());
                // The server reception time is attached alongside, and it is also passed as the
                // message's reception date.
                Connection.addAttribute(notification,
                        "serverReceptionTime", notification
                                .getReceptionTime());
                PersistentChatHandler.relayReceivedMessage(chatHandler, sender,
                        NetworkEvents.decodeDate(notification
                                .getReceptionTime()), message);
            }
        }
    }
}
