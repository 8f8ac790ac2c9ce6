/*
 * Listens for connection handler messages on behalf of a MessageSendHandler. Only device messages
 * have an effect: they flush the owning handler's delegate through the static getDelegate
 * accessor. Every other message kind is ignored.
 */
package com.evralin.chat.factory;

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

class MessageSendListener extends BaseEventListener implements
		MessageVisitor {

	private final MessageSendHandler owner;

	protected MessageSendListener(MessageSendHandler owner, EventSource2 source) {
		super(source, false);
		this.owner = owner;
	}

	public void visit(StateEventFour evt) {
	}

	public void visit(DeviceMessage evt) {
		// The delegate is read through the owner on each call rather than cached in this listener.
		MessageSendHandler.getDelegate(owner).flushDeferred();
	}

	public void visit(ServiceStateMessage evt) {
	}

	public void visit(AudioRouteMessage evt) {
	}

	public void visit(PingMessage evt) {
	}

	public void visit(SignalMessage evt) {
	}

	public void visit(ConnectionMessage evt) {
	}
}
