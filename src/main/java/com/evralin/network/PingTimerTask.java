/*
 * Timer callback that does no work on the timer thread; each tick submits a PingRunnable to the
 * handler's event queue.
 */
package com.evralin.network;

import java.util.TimerTask;

class PingTimerTask extends TimerTask {
	private final ConnectionHandler connection;

	PingTimerTask(final ConnectionHandler connection) {
		this.connection = connection;
	}

	static ConnectionHandler handlerOf(final PingTimerTask pingTimerTask) {
		return pingTimerTask.connection;
	}

	@Override
	public void run() {
		ConnectionHandler.eventQueueOf(this.connection).submit(new PingRunnable(this));
	}
}
