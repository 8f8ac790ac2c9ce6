package com.evralin.utils.device;

/**
 * Sent when device is shut down.
 */
public class ShutdownEvent extends DeviceStateEvent {
	/**
	 * Accepts DeviceStateVisitor class and runs its visitShutdown method.
	 *
	 * @param visitor
	 */
	public void accept(DeviceStateVisitor visitor) {
		// Double dispatch to the visitor's shutdown handler.
		visitor.visitShutdown(this);
	}
}
