package com.evralin.utils.device;

/**
 * Sent when connection is established.
 */
public class ConnectedEvent extends DeviceStateEvent {
	/**
	 * Accepts DeviceStateVisitor and runs its visiConnected object.
	 *
	 * @param visitor
	 */
	public void accept(DeviceStateVisitor visitor) {
		// Double dispatch: routes this event to the visitor's connected handler.
		visitor.visitConnected(this);
	}
}
