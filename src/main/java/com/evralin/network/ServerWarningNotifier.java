/*
 * Runnable carrying a message string; when run it passes the message to the handler's onError,
 * which ConnectionHandler forwards as certificate verification being impossible.
 */
package com.evralin.network;

class ServerWarningNotifier implements Runnable {
	private final NetworkListenerDispatcher dispatcher;
	private final String message;

	ServerWarningNotifier(final NetworkListenerDispatcher dispatcher, final String message) {
		this.dispatcher = dispatcher;
		this.message = message;
	}

	@Override
	public void run() {
		NetworkListenerDispatcher.handlerOf(this.dispatcher).onError(this.message);
	}
}
