/*
 * Fired by ActivityTracker when its count rises from zero, and routed to visit(ActivatedEvent).
 */
package com.evralin.engine2;

public class ActivatedEvent extends ClientEvent {

	@Override
	public void accept( final EventVisitor visitor ) {
		visitor.visit( this );
	}
}
