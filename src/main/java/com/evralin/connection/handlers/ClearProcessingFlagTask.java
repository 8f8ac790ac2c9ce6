/*
 * Sets the manager's shared resetRequested flag to false, undoing what SetBusyFlagTask sets.
 */
package com.evralin.connection.handlers;

class ClearProcessingFlagTask implements Runnable {
	private final ConnectionManager manager;


	ClearProcessingFlagTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {

		manager.resetRequested = false;
	}
}
