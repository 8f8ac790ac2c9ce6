package com.evralin.connection.handlers;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.network.packet.ErrorEvent;
import com.evralin.network.packet.MessageVisitor;
import com.evralin.network.packet.RetryEvent;
import com.evralin.network.packet.ServiceStatusEvent;

/**
 * Moves the state machine to the lost connection state when the connection
 * is lost while the state machine is running.
 */
class ConnectionWatcher extends BaseEventListener
implements MessageVisitor
{
	/**
	 * Only RetryEvent matters here. Service status and error events are ignored.
	 */
	private final ProvisionContext owner;

	// No-op implementations
	@Override
	public void visit(final ServiceStatusEvent e)
	{
	}

	@Override
	public void visit(final ErrorEvent e)
	{
	}

	public ConnectionWatcher(final ProvisionContext owner,
		final EventSource2 source)
	{
		super(source);
		this.owner = owner;
	}

	@Override
	public void visit(final RetryEvent e)
	{
		// Only a disconnect moves the machine. The isRunning check ignores events that arrive
		// before start or after a terminal state has stopped it.
		if (!e.isConnected())
		{
			if (owner.stateMachine.isRunning())
			{
				owner.stateMachine.processSignal(owner.lostConnectionState);
			}
		}
	}
}
