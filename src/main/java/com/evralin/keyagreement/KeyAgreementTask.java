/*
 * Runnable that routes one key agreement message to the KeyAgreementManager handler for its type:
 * 6 to handleStartRequest, 2 to handleAgree, 4 to handleReached and 3 to handleIgnored.
 * processIncoming decides whether it runs inline or on the context thread.
 */
package com.evralin.keyagreement;

import com.evralin.network.packet.message.KeyAgreementMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Recipient;

class KeyAgreementTask implements Runnable {

	private final KeyAgreementManager manager;
	private final KeyAgreementMessage message;
	private final Recipient user;

	KeyAgreementTask(KeyAgreementManager manager, KeyAgreementMessage message, Recipient user) {
		this.manager = manager;
		this.message = message;
		this.user = user;
	}

	@Override
	public void run() {
		try {
			switch (this.message.getType()) {
			case 6:
				this.manager.handleStartRequest(this.user,
						this.message);
				break;
			case 2:
				this.manager.handleAgree(this.user, this.message);
				break;
			case 4:
				this.manager.handleReached(this.user, this.message);
				break;
			case 3:
				this.manager.handleIgnored(this.user, this.message);
				break;
			default:
				// An unknown type is only logged together with the sender.
				KeyAgreementManager.getLogger().warn("Unexpected KeyAgreementEvent type "
						+ this.message.getType() + " from "
						+ this.user.toString());
			}
		} catch (MalformedMsisdnException me) {
			// A MalformedMsisdnException from a handler is logged and the message dropped, so the
			// exception never leaves run, even on the worker thread.
			KeyAgreementManager.getLogger().warn("Invalid key agreement message discarded.");
		}
	}

}
