/*
 * Double-dispatch target with one visit overload per engine event type.
 */
package com.evralin.engine2;

public interface EventVisitor {

	void visit( ActivatedEvent event );

	void visit( DeactivatedEvent event );
}
