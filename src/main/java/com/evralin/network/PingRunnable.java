/*
 * Runs on the event queue for each ping tick and records the ping time. It sends a keep-alive if
 * the reconnect policy allows; otherwise it marks a refresh as needed and forces the policy off.
 */
package com.evralin.network;

class PingRunnable implements Runnable {
	private final PingTimerTask task;

	PingRunnable(final PingTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ConnectionHandler.setLastPingTime(System.currentTimeMillis());
		if (ConnectionHandler.reconnectPolicyOf(PingTimerTask.handlerOf(this.task)).isAllowed()) {
			PingTimerTask.handlerOf(this.task).sendKeepAlive();
		} else {
			ConnectionHandler.setNeedsRefresh(PingTimerTask.handlerOf(this.task), true);
			ConnectionHandler.reconnectPolicyOf(PingTimerTask.handlerOf(this.task)).forceOff();
		}
	}
}
