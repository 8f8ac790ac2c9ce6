/*
 * Idle-timer callback scheduled by scheduleKeepAlive; each tick hands a ScheduledPingRunnable to
 * the handler's event queue so the work runs there.
 */
package com.evralin.network;

import java.util.TimerTask;

class ScheduledPingTask extends TimerTask {
	private final ConnectionHandler connection;

	ScheduledPingTask(final ConnectionHandler connection) {
		this.connection = connection;
	}

	static ConnectionHandler handlerOf(final ScheduledPingTask scheduledPingTask) {
		return scheduledPingTask.connection;
	}

	@Override
	public void run() {
		ConnectionHandler.eventQueueOf(this.connection).submit(new ScheduledPingRunnable(this));
	}
}
