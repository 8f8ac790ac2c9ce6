/*
 * Event carrying a user's identity and a copy of their capability state, which accept hands to a
 * CapabilityVisitor's visit method.
 */
package com.evralin.capability;

import com.evralin.recipient.Identity;

public class CapabilityChangedEvent extends CapabilityEvent
{
	public final Identity user;
	public final CapabilityState capabilities;
	
	public CapabilityChangedEvent(Identity userId, CapabilityState caps)
	{
		this.user = userId.copy();
		this.capabilities = new CapabilityState(caps);
	}
	
	@Override
	public void accept(CapabilityVisitor v)
	{
		v.visit(this);
	}
}
