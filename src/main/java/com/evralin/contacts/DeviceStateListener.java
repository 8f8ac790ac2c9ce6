/*
 * Maps credential state messages onto the contact manager's lifecycle: a service state message
 * starts it, a ping resets it, and a signal message shuts it down, while the other message types
 * are ignored. The manager subscribes this listener in its constructor and removes and stops it in
 * unregister.
 */
package com.evralin.contacts;

import com.evralin.connection.handlers.PingMessage;
import com.evralin.connection.handlers.ServiceStateMessage;
import com.evralin.connection.handlers.SignalMessage;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

class DeviceStateListener extends BaseEventListener implements com.evralin.connection.handlers.MessageVisitor {

	private final ContactManager manager;

	public DeviceStateListener(ContactManager contactManager, EventSource2 eventSource) {
		super(eventSource);
		this.manager = contactManager;
	}

	@Override
	public void visit(ServiceStateMessage stateMessage) {
		this.manager.onStart();
	}

	@Override
	public void visit(com.evralin.connection.handlers.AudioRouteMessage socialEvent) {
	}

	@Override
	public void visit(PingMessage socialEvent) {
		this.manager.onReset();
	}

	@Override
	public void visit(SignalMessage socialEvent) {
		this.manager.onShutdown();
	}

	@Override
	public void visit(com.evralin.connection.handlers.ConnectionMessage socialEvent) {
	}

	@Override
	public void visit(com.evralin.connection.handlers.StateEventFour socialEvent) {
	}

	@Override
	public void visit(com.evralin.connection.handlers.DeviceMessage socialEvent) {
	}

}
