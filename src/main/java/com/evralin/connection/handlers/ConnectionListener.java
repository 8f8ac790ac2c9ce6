/*
 * Watches network messages for ConnectionManager. An error, or a connecting retry event with code
 * 4, drives the manager's state machine into the lost-connection state. Status events are ignored.
 */
package com.evralin.connection.handlers;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.network.packet.ErrorEvent;
import com.evralin.network.packet.MessageVisitor;
import com.evralin.network.packet.RetryEvent;
import com.evralin.network.packet.ServiceStatusEvent;

class ConnectionListener extends BaseEventListener implements MessageVisitor {

	private final ConnectionManager manager;

	public ConnectionListener(ConnectionManager manager2, EventSource2 source) {
		super(source);
		this.manager = manager2;
	}

	@Override
	public void visit(ServiceStatusEvent event) {
	}


	@Override
	public void visit(ErrorEvent event) {
		// The session hears of the error only once the state machine has left its initial state;
		// the lost-connection signal below is sent in every case.
		if (!manager.stateMachine.isInInitialState()) {
			ConnectionManager.getSession(manager).onNetworkEvent(event);
		}
		manager.stateMachine.processSignal(manager.lostConnectionState);
	}

	@Override
	public void visit(RetryEvent event) {
		if (event.isConnecting()) {
			if (event.code == 4) {
				// A code 4 event while the machine is not running sends nothing.
				if (manager.stateMachine.isRunning()) {
					manager.stateMachine.processSignal(manager.lostConnectionState);
				}
			}
		}
	}
}
