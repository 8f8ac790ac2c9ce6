package com.evralin.connection.handlers;

/**
 * Dismisses the flow's progress dialog, then resets its id to -1.
 */
class ResetSessionTask implements Runnable {
	private final LoginFlow flow;

	ResetSessionTask(LoginFlow sm) {
		this.flow = sm;
	}

	public void run() {

		LoginFlow.getDialogs(flow).queueSelection(LoginFlow.getCode(flow));
		// Resets after dismissing, so the dismiss uses the old progress id; -1 is the reset value.
		LoginFlow.setCode(flow,-1);
	}
}
