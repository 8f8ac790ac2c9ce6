package com.evralin.utils.device;

/**
 * Sent when connection is disconnected.
 */
public class DisconnectedEvent extends DeviceStateEvent {
	/**
	 * Accepts DeviceStateReceiver and runs its visitDisconnect method.
	 *
	 * @param visitor
	 */
	public void accept(DeviceStateVisitor visitor) {
		// Double dispatch to the visitor's disconnected handler.
		visitor.visitDisconnected(this);
	}
}
