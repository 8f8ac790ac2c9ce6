/*
 * Sets the manager's resetRequested flag back to false, the same step ClearProcessingFlagTask
 * performs.
 */
package com.evralin.connection.handlers;

class ResetBusyFlagTask implements Runnable {
	private final ConnectionManager manager;

	ResetBusyFlagTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {

		manager.resetRequested = false;
	}
}
