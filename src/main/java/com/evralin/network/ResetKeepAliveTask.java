/*
 * Queued by onMessageProcessed when a refresh is pending; clears needsRefresh, then recomputes
 * keep-alive through updateKeepAlive.
 */
package com.evralin.network;

class ResetKeepAliveTask implements Runnable {
	private final ConnectionHandler connection;

	ResetKeepAliveTask(final ConnectionHandler connection) {
		this.connection = connection;
	}

	@Override
	public void run() {
		ConnectionHandler.setNeedsRefresh(this.connection, false);
		this.connection.updateKeepAlive();
	}
}
