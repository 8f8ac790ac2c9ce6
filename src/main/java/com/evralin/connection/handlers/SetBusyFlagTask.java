/*
 * Sets the manager's resetRequested flag to true; ResetBusyFlagTask and ClearProcessingFlagTask
 * set it back to false.
 */
package com.evralin.connection.handlers;

class SetBusyFlagTask implements Runnable {
	private final ConnectionManager manager;


	SetBusyFlagTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {

		manager.resetRequested = true;
	}
}
