/*
 * Event handler that passes only AudioPacketVisitor events to the subclass's handleEvent and
 * ignores every other event.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.events.Event;
import com.evralin.event.EventHandler;

public abstract class SecureCommandHandler extends EventHandler
{
  @Override
  public void dispatch(Event event)
  {
    if (event instanceof AudioPacketVisitor) {
      handleEvent((AudioPacketVisitor) event);
    }
  }

  public abstract void handleEvent(AudioPacketVisitor visitor);
}
