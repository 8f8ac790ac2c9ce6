/*
 * Runs on the event queue per idle-timer tick, asking the message router whether the handler's
 * active connection, possibly null, is ready.
 */
package com.evralin.network;

class ScheduledPingRunnable implements Runnable {
	private final ScheduledPingTask task;

	ScheduledPingRunnable(final ScheduledPingTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ConnectionHandler.messageRouterOf(ScheduledPingTask.handlerOf(this.task))
				.isConnectionReady(ConnectionHandler.activeConnectionOf(ScheduledPingTask.handlerOf(this.task)));
	}
}
