/*
 * Callback interface through which CapabilityEvent.accept delivers a CapabilityChangedEvent.
 */
package com.evralin.capability;

public interface CapabilityVisitor
{
	void visit(CapabilityChangedEvent n);
}
