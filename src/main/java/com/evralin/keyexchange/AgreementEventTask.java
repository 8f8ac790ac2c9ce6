/*
 * Deferred job that handles one incoming key-agreement event on the handler. Afterwards it marks
 * that event, identified by its UUID, complete on the handler's transport.
 */
package com.evralin.keyexchange;

import com.evralin.network.message.CallEventMessage;
import com.evralin.utils.QnUuid;

class AgreementEventTask implements Runnable {
	private final KeyExchangeHandler owner;
	private final CallEventMessage message;
	private final QnUuid uuid;

	AgreementEventTask(KeyExchangeHandler handler, CallEventMessage message, QnUuid uuid) {
		owner = handler;
		this.message = message;
		this.uuid = uuid;
	}

	@Override
	public void run() {
		owner.handleAgreementMessage(message);
		// Completion runs only after handleAgreementMessage returns, so the event is not marked
		// done while it is still being handled.
		KeyExchangeHandler.getTransport(owner).completeEvent(uuid);
	}
}
