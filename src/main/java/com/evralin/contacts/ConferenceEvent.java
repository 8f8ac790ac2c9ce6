/*
 * Session event with no extra data; accept calls the visitor's ConferenceEvent overload.
 */
package com.evralin.contacts;

import com.evralin.recipient.Identity;

public final class ConferenceEvent extends CallEvent {

  public ConferenceEvent(final Identity session) {
    super(session);
  }

  @Override
  public final void accept(final CallEventVisitor v) {
    v.visit(this);
  }

}
