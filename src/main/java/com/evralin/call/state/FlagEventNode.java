/*
 * Base for flag events: dispatch calls accept only when the receiving event is a FlagEventVisitor.
 */
package com.evralin.call.state;

import com.evralin.events.Event2;
import com.evralin.events.Event;

public abstract class FlagEventNode extends Event2 {

  @Override
  public void dispatch(Event event) {
    if (event instanceof FlagEventVisitor) {
      accept(((FlagEventVisitor) event));
    }
  }

  public abstract void accept(FlagEventVisitor visitor);
}
