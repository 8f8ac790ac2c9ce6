/*
 * Receives network notifications, requires a payload, and routes session-key messages to
 * SessionKeyManager by the payload's version value: 113 to handleAcknowledgement, 114 to
 * handleIncomingSessionKey and 115 to handleRejection.
 */
package com.evralin.session.key;

import com.evralin.events.EventSource2;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.packet.NotificationMessage;
import com.evralin.network.packet.PacketHandler;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.Connection;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Recipient;

class SessionMessageHandler extends PacketHandler {
	
	private final SessionKeyManager manager;

	public SessionMessageHandler(SessionKeyManager manager, EventSource2 overlay) {
		super(overlay);
		this.manager = manager;
	}

	@Override
	public void onMessage(NotificationMessage m) throws MalformedMsisdnException {
		Connection.requireMemberNonNull(m, "payloadMessage", m.getData());
		SessionMessage payload = m.getData();
		int protocolType = payload.getVersion();
		// Any other version is ignored before the sender is decoded, so such messages cannot raise
		// MalformedMsisdnException here.
		if (protocolType == 113
				|| protocolType == 115
				|| protocolType == 114) {
	
			Recipient from = NetworkEvents.userDeviceIndexFromProtocol(m.getKey());
			// pass the payload on to the session key manager
			switch (protocolType) {
			case 113:
				manager.handleAcknowledgement(from, payload.getSessionKeyRequest());
				break;
	
			case 114:
				manager.handleIncomingSessionKey(from, payload.getSetSessionKey());
				break;
			
			case 115:
				manager.handleRejection(from, payload.getSessionKeyReject());
				break;
			
			// Unreachable, since the enclosing check admits only the three handled values.
			default:
				break;
			}
		}
	}
}
