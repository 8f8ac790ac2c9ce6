/*
 * Fires a ProvisioningFailedMessage whose title and detail are both null, exactly as
 * ClearPendingNoticeTask does.
 */
package com.evralin.connection.handlers;

class DispatchEmptyNoticeTask implements Runnable {
	private final ConnectionManager manager;

	DispatchEmptyNoticeTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		String title=null;
		String detail=null;
		manager.fire(new ProvisioningFailedMessage(title, detail));
	}
}
