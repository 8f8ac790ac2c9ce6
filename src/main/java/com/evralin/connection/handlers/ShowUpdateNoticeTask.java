/*
 * Registration counterpart of ShowNoticeTask: shows the registration-already-pending dialog with
 * Retry and Cancel buttons, and the answer goes to manager.idleState.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class ShowUpdateNoticeTask implements Runnable {
	private final ConnectionManager manager;

	ShowUpdateNoticeTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		manager.dialogs.sendRequest(LocalizedStrings.getRegistrationAlreadyPendingTitle(), LocalizedStrings.getRegistrationAlreadyPending(), LocalizedStrings.getRetry(), LocalizedStrings.getCancel(),
				manager.idleState);
	}
}
