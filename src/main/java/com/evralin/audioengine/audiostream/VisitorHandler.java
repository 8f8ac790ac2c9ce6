/*
 * Event handler that forwards only PacketVisitor events to handleVisitor, leaving the second step
 * of the visitor dispatch to subclasses.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.events.Event;
import com.evralin.event.EventHandler;

public abstract class VisitorHandler extends EventHandler
{
  @Override
  public void dispatch(Event event)
  {
    if (event instanceof PacketVisitor) {
      handleVisitor((PacketVisitor) event);
    }
  }

  public abstract void handleVisitor(PacketVisitor visitor);
}
