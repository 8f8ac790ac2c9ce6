/*
 * Runnable that forwards an onSessionEnded call to the handler held by the given dispatcher when
 * run.
 */
package com.evralin.network;

class DisconnectNotifier implements Runnable {
	private final NetworkListenerDispatcher dispatcher;

	DisconnectNotifier(final NetworkListenerDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void run() {
		NetworkListenerDispatcher.handlerOf(this.dispatcher).onSessionEnded();
	}
}
