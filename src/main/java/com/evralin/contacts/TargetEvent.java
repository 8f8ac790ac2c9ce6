/*
 * Event holding a public, mutable Contact reference that the constructor does not check for null;
 * dispatch delivers it only to CallEventVisitor receivers and silently skips others.
 */
package com.evralin.contacts;

import com.evralin.events.Event;
import com.evralin.events.Event2;

/**
 * Event carrying the contact a session is associated with.
 */
public final class TargetEvent extends Event2 {

  public Contact target;

  public TargetEvent(final Contact target) {
    this.target = target;
  }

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
