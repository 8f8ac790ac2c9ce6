package com.evralin.contacts;

import com.evralin.recipient.Msisdn;

/**
 * Event carrying the mute state of a session.
 */
public final class MuteEvent extends CallEvent {

  /**
   * Final, so the mute state carried by one event never changes after construction.
   */
  public final boolean muted;

  /**
   * Takes an Msisdn only, which is narrower than the Identity stored in the base class.
   */
  public MuteEvent(final Msisdn session, final boolean muted) {
    super(session);
    this.muted = muted;
  }

  @Override
  public final void accept(final CallEventVisitor v) {
    v.visit(this);
  }

}
