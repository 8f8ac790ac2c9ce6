package com.evralin.utils.device;

import com.evralin.events.Event;
import com.evralin.events.EventMessage;

/**
 * Abstract class for DeviceStateEvents
 */
abstract public class DeviceStateEvent extends EventMessage {

	public void dispatchTo(Event event) {
		// Receivers that are not DeviceStateVisitor instances are skipped silently.
		if (event instanceof DeviceStateVisitor) {
			accept((DeviceStateVisitor) event);
		}
	}

	public abstract void accept(DeviceStateVisitor visitor);
}
