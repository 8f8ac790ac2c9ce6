/*
 * Receives network notification messages and passes key agreement payloads on to
 * KeyAgreementManager. Only data with version 111, the version KeyAgreementManager.sendMessage
 * sets on outgoing bodies, is handled; other data is dropped without logging. The sender is parsed
 * from the message key.
 */
package com.evralin.keyagreement;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.PacketHandler;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.NotificationMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Recipient;

class KeyAgreementListener extends PacketHandler {
	private final KeyAgreementManager manager;

	/**
	 * Create a KeyAgreementListener which will use KeyAgreementManager
	 * m to handle incoming events.
	 */
	public KeyAgreementListener(KeyAgreementManager m,
			EventSource2 innerSource) {
		super(innerSource);
		this.manager = m;
	}

	@Override
	public void onMessage(NotificationMessage message)
			throws MalformedMsisdnException {
		// The data must be present before its version and body are read.
		Connection.requireMemberNonNull(message, "payloadMessage", message
				.getData());

		if (message.getData().getVersion() == 111) {
			Recipient sender = NetworkEvents.userDeviceIndexFromProtocol(message
					.getKey());

			this.manager.processIncoming(sender,
					message.getData().getBody());
			// When resendEnabled is set, processIncoming runs a second time with the same sender
			// and body.
			if (manager.resendEnabled) this.manager.processIncoming(sender,
					message.getData().getBody());
		}
	}
}
