/*
 * Base for call state nodes: dispatch forwards to accept only when the given event also implements
 * CallStateVisitor, and otherwise does nothing.
 */
package com.evralin.call.state;

import com.evralin.events.Event2;
import com.evralin.events.Event;

public abstract class CallStateNode extends Event2 {

  @Override
  public void dispatch(Event event) {
    if (event instanceof CallStateVisitor) {
      accept(((CallStateVisitor) event));
    }
  }

  public abstract void accept(CallStateVisitor visitor);
}
