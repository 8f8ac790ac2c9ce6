/*
 * Receives protocol notifications from the connection and passes version-112 messages, the key
 * removal notices, to KeyAgreementManager2, which deletes the matching in-memory or stored key;
 * other versions are ignored. The manager supplies its executor as the event source.
 */
package com.evralin.keyagreement;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.PacketHandler;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.NotificationMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Recipient;

class KeyAgreementMessageHandler extends PacketHandler {

    private final KeyAgreementManager2 owner;

    public KeyAgreementMessageHandler(KeyAgreementManager2 manager, EventSource2 eventSource) {
        super(eventSource);
        this.owner = manager;
    }

    @Override
    public void onMessage(NotificationMessage message) throws MalformedMsisdnException {
        // The data member is checked first because its version is read right after.
        Connection.requireMemberNonNull(message,
                "payloadMessage",
                message.getData());
        if (message.getData().getVersion() == 112) {
            Recipient sender = NetworkEvents.userDeviceIndexFromProtocol(message.getKey());
            KeyAgreementManager2.handleAgreementMessage(this.owner, sender, message.getData().getKeyIdPayload());
        }
    }
}
