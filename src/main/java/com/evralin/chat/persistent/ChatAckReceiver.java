/*
 * Listens for network notifications and forwards chat snapshots to PersistentChatHandler. It
 * handles only version 116 session messages whose snapshot passes isChatPayload, and ignores
 * everything else. The sender is decoded from the notification key and the server reception time
 * from its info. PersistentChatHandler.start registers it on the connection and stop removes it.
 */
package com.evralin.chat.persistent;

import com.evralin.events.EventSource2;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.NotificationMessage;
import com.evralin.network.packet.PacketHandler;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Recipient;

class ChatAckReceiver extends PacketHandler {

    private final PersistentChatHandler chatHandler;

    public ChatAckReceiver(PersistentChatHandler chatHandler,
            EventSource2 eventSource) {
        super(eventSource);
        this.chatHandler = chatHandler;
    }

    @Override
    public void onMessage(NotificationMessage notification)
            throws MalformedMsisdnException {
        // Required members are checked before they are used. A notification missing its data, or a
        // chat payload missing its reception time, fails inside requireMemberNonNull instead of
        // later.
        Connection.requireMemberNonNull(notification, "payloadMessage",
                notification.getData());

        SessionMessage sessionMessage = notification.getData();
        if (sessionMessage.getVersion() == 116) {
            SnapshotMessage message = sessionMessage.getSnapshotMessage();
            if (PersistentChatHandler.isChatPayload(message)) {
                Recipient sender = NetworkEvents
                        .userDeviceIndexFromProtocol(notification.getKey());
                Connection.requireMemberNonNull(notification,
                        "serverReceptionTime", notification
                                .getInfo());
                // Goes through the static relay because storeReceivedMessage is private to the
                // handler.
                PersistentChatHandler.relayReceivedMessage(chatHandler, sender,
                        NetworkEvents.dateFromBigTimestamp(notification
                                .getInfo()), message);
            }
        }
    }
}
