/*
 * Drops the network connection, then sends the server-timeout signal to the LoginFlow state
 * machine.
 */
package com.evralin.connection.handlers;

class DisconnectTask2 implements Runnable {
	private final LoginFlow flow;

	DisconnectTask2(LoginFlow sm) {
		this.flow = sm;
	}

	public void run() {
		LoginFlow.getNetworkStatus(flow).dropConnection();
		LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getServerTimeout(flow));
	}
}
