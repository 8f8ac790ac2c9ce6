/*
 * Base for device events: dispatch forwards only to receivers that implement DeviceStateVisitor,
 * and each subclass's accept picks the matching visit method.
 */
package com.evralin.utils.device;

import com.evralin.events.Event;
import com.evralin.events.Event2;

/**
 * Abstract class for DeviceStateEvents
 */
abstract public class DeviceStateEvent extends Event2 {

	public void dispatch(Event event) {
		if (event instanceof DeviceStateVisitor) {
			accept((DeviceStateVisitor) event);
		}
	}

	public abstract void accept(DeviceStateVisitor visitor);
}
