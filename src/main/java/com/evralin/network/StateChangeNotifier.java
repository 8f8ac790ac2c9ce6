/*
 * Runnable holding a flag and a Connection; when run it passes both to the handler's
 * onStateChanged, where ConnectionHandler acts only if that connection is still its active one.
 */
package com.evralin.network;

class StateChangeNotifier implements Runnable {
	private final NetworkListenerDispatcher dispatcher;
	private final boolean connected;
	private final Connection connection;

	StateChangeNotifier(final NetworkListenerDispatcher dispatcher, final boolean connected,
			final Connection connection) {
		this.dispatcher = dispatcher;
		this.connected = connected;
		this.connection = connection;
	}

	@Override
	public void run() {
		NetworkListenerDispatcher.handlerOf(this.dispatcher).onStateChanged(this.connected, this.connection);
	}
}
