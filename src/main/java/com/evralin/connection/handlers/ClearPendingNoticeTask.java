/*
 * Fires a ProvisioningFailedMessage with a null title and a null detail through the manager on
 * each run.
 */
package com.evralin.connection.handlers;

class ClearPendingNoticeTask implements Runnable {
	private final ConnectionManager manager;

	ClearPendingNoticeTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		String title=null;
		String detail=null;
		manager.fire(new ProvisioningFailedMessage(title, detail));
	}
}
