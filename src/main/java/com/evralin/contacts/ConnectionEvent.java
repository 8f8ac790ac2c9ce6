/*
 * Data-free event that reaches only CallEventVisitor receivers; any other Event passed to dispatch
 * is ignored.
 */
package com.evralin.contacts;

import com.evralin.events.Event;
import com.evralin.events.Event2;

public final class ConnectionEvent extends Event2 {

  @Override
  public final void dispatch(final Event v) {
    if (v instanceof CallEventVisitor) {
      ((CallEventVisitor) v).visit(this);
    }
  }

}
