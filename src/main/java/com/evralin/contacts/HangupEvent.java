/*
 * Session event with no extra data; accept routes it to the visitor's HangupEvent overload.
 */
package com.evralin.contacts;

import com.evralin.recipient.Identity;

public final class HangupEvent extends CallEvent {

  public HangupEvent(final Identity sessionReplacements) {
    super(sessionReplacements);
  }

  @Override
  public final void accept(final CallEventVisitor v) {
    v.visit(this);
  }

}
