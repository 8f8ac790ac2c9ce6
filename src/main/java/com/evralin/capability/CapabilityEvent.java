/*
 * Base for capability events: handleEvent calls accept only when the incoming Event also
 * implements CapabilityVisitor, and ignores it otherwise.
 */
package com.evralin.capability;

import com.evralin.events.Event;
import com.evralin.event.EventHandler;

public abstract class CapabilityEvent extends EventHandler
{
	@Override
	public void handleEvent(Event evt)
	{
		if (evt instanceof CapabilityVisitor) {
			accept((CapabilityVisitor) evt);
		}
	}

	public abstract void accept(CapabilityVisitor visitor);
}
