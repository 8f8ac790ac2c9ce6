/*
 * Stores the wrong-password prompt as the manager's secondary-password text, which SendAlertTask
 * later queues as a ScheduledMessage.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class SetStateTask2 implements Runnable {
	private final ConnectionManager manager;

	SetStateTask2(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		ConnectionManager.setSecondaryPasswordText(manager, LocalizedStrings.getWrongPasswordPleaseReenterPassword());
	}
}
