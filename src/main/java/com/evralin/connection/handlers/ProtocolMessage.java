/*
 * Base for protocol messages: as an event handler it hands itself to an event that is also a
 * protocol visitor.
 */
package com.evralin.connection.handlers;

import com.evralin.events.Event;
import com.evralin.event.EventHandler;

public abstract class ProtocolMessage extends EventHandler{
	  public void handleEvent(Event event)
	  {
	    // Events that do not implement the visitor are ignored rather than cast.
	    if ((event instanceof ProtocolMessageVisitor))
	      accept((ProtocolMessageVisitor)event);
	  }

	  public abstract void accept(ProtocolMessageVisitor visitor);
}
