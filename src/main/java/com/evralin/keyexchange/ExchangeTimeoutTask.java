/*
 * Timer job that expires an unfinished key exchange. It drops the session from the exchange store
 * and, unless the session is already in error, reports code 5 to the chat entry and fails it.
 */
package com.evralin.keyexchange;

import com.evralin.keyagreement.KeyExchangeSession;

class ExchangeTimeoutTask implements Runnable {
	private final KeyExchangeHandler owner;
	private final KeyExchangeSession exchange;
	private final int purpose;

	ExchangeTimeoutTask(KeyExchangeHandler handler, KeyExchangeSession session, int purpose) {
		owner = handler;
		exchange = session;
		this.purpose = purpose;
	}

	@Override
	public void run() {
		if (!exchange.isComplete()) {
			KeyExchangeHandler.getStore(owner).removeExchange(purpose, exchange.getUuid());

			if (!exchange.isError()) {
				KeyExchangeHandler.getSession(owner).removeEntryUpdate(purpose, new CallKeyInfo(exchange.getUuid()),
						5);
				exchange.fail();
			}
		}

		// Runs for completed exchanges too, so the handler's pending-timeout map never keeps the
		// entry of a timer that has fired.
		KeyExchangeHandler.getPendingTimeouts(owner).remove(exchange.getUuid());
	}
}
