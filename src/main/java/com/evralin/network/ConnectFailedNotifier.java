/*
 * Runnable that, when run, calls onSessionStarted on the handler that the given dispatcher holds.
 */
package com.evralin.network;

class ConnectFailedNotifier implements Runnable {
	private final NetworkListenerDispatcher dispatcher;

	ConnectFailedNotifier(final NetworkListenerDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void run() {
		NetworkListenerDispatcher.handlerOf(this.dispatcher).onSessionStarted();
	}
}
