/*
 * Event whose public onHold and muted flags start false and can be set after construction;
 * dispatch ignores receivers that are not CallEventVisitor.
 */
package com.evralin.contacts;

import com.evralin.events.Event;
import com.evralin.events.Event2;

public final class HoldStateEvent extends Event2 {

  public HoldStateEvent() {}

  @Override
  public void dispatch(final Event v) {
    if (v instanceof CallEventVisitor) {
      this.accept((CallEventVisitor) v);
    }
  }

  public void accept(final CallEventVisitor v) {
    v.visit(this);
  }

  public boolean onHold = false;
  public boolean muted = false;

}
