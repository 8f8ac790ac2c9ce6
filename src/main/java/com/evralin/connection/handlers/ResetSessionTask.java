package com.evralin.connection.handlers;

/**
 * Shows the flow's status, then resets it to -1.
 */
class ResetSessionTask implements Runnable {
	private final LoginFlow flow;

	ResetSessionTask(LoginFlow sm) {
		this.flow = sm;
	}

	public void run() {

		LoginFlow.dialogs(flow).showMessage(LoginFlow.getStatus(flow));
		// Resets after showing, so the message uses the old status; -1 is the reset value.
		LoginFlow.setStatus(flow,-1);
	}
}
