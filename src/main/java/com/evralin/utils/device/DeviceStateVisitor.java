package com.evralin.utils.device;

import com.evralin.events.Event;

/**
 * Device state visitor interface. Listens for DeviceStateEvents.
 */
public interface DeviceStateVisitor extends Event {
	/**
	* Action on shutdown event.
	*/
	void visitShutdown(ShutdownEvent event);
	/**
	* Action on connected event.
	*/
	void visitConnected(ConnectedEvent event);
	/**
	* Action on disconnected event.
	*/
	void visitDisconnected(DisconnectedEvent event);
}
