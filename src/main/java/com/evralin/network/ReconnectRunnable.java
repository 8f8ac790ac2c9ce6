/*
 * Runnable that calls the handler's sendKeepAlive, resetting its session; scheduleReconnect queues
 * it.
 */
package com.evralin.network;

class ReconnectRunnable implements Runnable {
	private final ConnectionHandler connection;

	ReconnectRunnable(final ConnectionHandler connection) {
		this.connection = connection;
	}

	@Override
	public void run() {
		this.connection.sendKeepAlive();
	}
}
