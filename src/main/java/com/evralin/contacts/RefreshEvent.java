/*
 * Data-free event; dispatch passes it to accept only for CallEventVisitor receivers and ignores
 * any other receiver.
 */
package com.evralin.contacts;

import com.evralin.events.Event;
import com.evralin.events.Event2;

public final class RefreshEvent extends Event2 {

  @Override
  public void dispatch(final Event v) {
    if (v instanceof CallEventVisitor) {
      this.accept((CallEventVisitor) v);
    }
  }

  public void accept(final CallEventVisitor v) {
    v.visit(this);
  }

}
