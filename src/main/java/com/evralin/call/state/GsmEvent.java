/*
 * Base for GSM events: dispatch calls accept only when the receiving event is a GsmEventVisitor,
 * and otherwise does nothing.
 */
package com.evralin.call.state;

import com.evralin.events.Event2;
import com.evralin.events.Event;

public abstract class GsmEvent extends Event2 {

  @Override
  public void dispatch(Event event) {
    if (event instanceof GsmEventVisitor) {
      accept(((GsmEventVisitor) event));
    }
  }
  
  public abstract void accept(GsmEventVisitor visitor);

}
