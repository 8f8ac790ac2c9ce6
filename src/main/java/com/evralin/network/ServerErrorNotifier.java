/*
 * Runnable carrying a message string; when run it passes the message to the handler's onMessage,
 * which ConnectionHandler treats as a wrong certificate.
 */
package com.evralin.network;

class ServerErrorNotifier implements Runnable {
	private final NetworkListenerDispatcher dispatcher;
	private final String message;

	ServerErrorNotifier(final NetworkListenerDispatcher dispatcher, final String message) {
		this.dispatcher = dispatcher;
		this.message = message;
	}

	@Override
	public void run() {
		NetworkListenerDispatcher.handlerOf(this.dispatcher).onMessage(this.message);
	}
}
