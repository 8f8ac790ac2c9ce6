/*
 * Fired by ActivityTracker when its count drops to zero, and routed to visit(DeactivatedEvent).
 */
package com.evralin.engine2;

public class DeactivatedEvent extends ClientEvent {

	@Override
	public void accept( final EventVisitor visitor ) {
		visitor.visit( this );
	}
}
