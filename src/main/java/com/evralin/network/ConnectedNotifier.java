/*
 * Runnable that, when run, forwards an onConnected call to the handler held by the given
 * dispatcher.
 */
package com.evralin.network;

class ConnectedNotifier implements Runnable {
	private final NetworkListenerDispatcher dispatcher;

	ConnectedNotifier(final NetworkListenerDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void run() {
		NetworkListenerDispatcher.handlerOf(this.dispatcher).onConnected();
	}
}
