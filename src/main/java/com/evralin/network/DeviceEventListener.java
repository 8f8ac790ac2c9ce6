/*
 * Adapts device network events to the handler. A data-connected event tells the state machine the
 * network is available, a data-disconnected event aborts the active connection through
 * dropConnection, and shutdown events are ignored. ConnectionHandler's constructor registers an
 * instance with DeviceStateListener.
 */
package com.evralin.network;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.utils.device.ConnectedEvent;
import com.evralin.utils.device.DeviceStateVisitor;
import com.evralin.utils.device.DisconnectedEvent;
import com.evralin.utils.device.ShutdownEvent;

class DeviceEventListener extends BaseEventListener implements DeviceStateVisitor {
	private final ConnectionHandler connection;

	public DeviceEventListener(final ConnectionHandler connection, final EventSource2 eventSource2) {
		super(eventSource2);
		this.connection = connection;
	}

	@Override
	public void visitConnected(final ConnectedEvent connectedEvent) {
		ConnectionHandler.getLogger().debug("DataConnected event received");
		this.connection.controller.onNetworkAvailable();
	}

	@Override
	public void visitDisconnected(final DisconnectedEvent disconnectedEvent) {
		ConnectionHandler.getLogger().debug("DataDisconnected event received");
		this.connection.dropConnection();
	}

	@Override
	public void visitShutdown(final ShutdownEvent shutdownEvent) {
	}
}
