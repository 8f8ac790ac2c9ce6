/*
 * Does for LoginFlow what ConnectionListener does for ConnectionManager, but acts only on retry
 * events: a connected event sends connects, and a connecting event with code 4 sends
 * lost-connection.
 */
package com.evralin.connection.handlers;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.network.packet.ServiceStatusEvent;
import com.evralin.network.packet.ErrorEvent;
import com.evralin.network.packet.MessageVisitor;
import com.evralin.network.packet.RetryEvent;

class ConnectionStateListener extends BaseEventListener implements MessageVisitor{

	private final LoginFlow flow;

	public ConnectionStateListener(LoginFlow sm, EventSource2 source2) {
		super(source2,false);
		this.flow = sm;
	}

	@Override
	public void visit(ServiceStatusEvent event) {
	}


	@Override
	public void visit(ErrorEvent event) {
	}

	@Override
	public void visit(RetryEvent event) {

		// Connected is tested first, so an event that reports both states goes to connects.
		if (event.isConnected()) {
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getConnects(flow));
		} else if (event.isConnecting() && event.code == 4) {
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getLostConnection(flow));
		}
	}
}
