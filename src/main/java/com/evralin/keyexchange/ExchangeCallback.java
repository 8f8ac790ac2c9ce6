/*
 * Response callback for a sent key-exchange message. On acknowledgement it saves the exchange in
 * the handler's exchange store. If the exchange is still pending, it also asks the agreement
 * manager to fire a key-request event for the conversation's other participant.
 */
package com.evralin.keyexchange;

import com.evralin.d.callbacks.ResponseCallback;
import com.evralin.keyagreement.KeyExchangeSession;

class ExchangeCallback implements ResponseCallback {
	private final KeyExchangeHandler owner;
	private KeyExchangeSession exchange;

	public ExchangeCallback(KeyExchangeHandler owner, KeyExchangeSession exchange) {
		this.owner = owner;
		this.exchange = exchange;
	}

	@Override
	public void onResult() {
		// ignore
	}

	@Override
	public void onAck() {
		KeyExchangeHandler.getStore(owner).storeExchange(exchange);

		// Pending exchanges trigger the notification, and notifyKeyRequired itself only fires for
		// purposes 3 and 2.
		if (exchange.isPending()) {
			KeyExchangeHandler.getAgreementStore(owner).notifyKeyRequired(
					KeyExchangeHandler.getSession(owner).getOtherParticipant(), exchange.getPurpose());
		}
	}

	@Override
	public void onTimeout() {
		// ignore
	}

	@Override
	public boolean isPending() {
		return true;
	}

	@Override
	public void onFailure() {
		// ignore
	}
}
