/*
 * Credentials-message visitor that drives the startup sequence. An AudioRouteMessage rewinds the
 * sequencer and starts it from the first stage, a PingMessage only rewinds it, and all other
 * messages are ignored.
 */
package com.evralin.startup;

import com.evralin.connection.handlers.AudioRouteMessage;
import com.evralin.connection.handlers.ConnectionMessage;
import com.evralin.connection.handlers.DeviceMessage;
import com.evralin.connection.handlers.MessageVisitor;
import com.evralin.connection.handlers.PingMessage;
import com.evralin.connection.handlers.ServiceStateMessage;
import com.evralin.connection.handlers.SignalMessage;
import com.evralin.connection.handlers.StateEventFour;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

class StartupListener extends BaseEventListener implements MessageVisitor {
	private final p manager;
	
	protected StartupListener(p manager, EventSource2 dispatcher) {
		super(dispatcher);
		this.manager = manager;
	}

	public void visit(AudioRouteMessage message) {
		manager.startSequence();
	}

	public void visit(ConnectionMessage message) {
		
	}

	public void visit(DeviceMessage message) {
		
	}

	public void visit(PingMessage message) {
		// Rewinds without restarting, so no stage runs until the next startSequence call.
		manager.sequencer.reset();
	}

	public void visit(ServiceStateMessage message) {
		
	}

	public void visit(StateEventFour message) {
		
	}

	public void visit(SignalMessage message) {
		
		
	}

}
