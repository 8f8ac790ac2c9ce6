/*
 * Session event that also carries a number string; the session must be an Msisdn, though CallEvent
 * stores it as an Identity.
 */
package com.evralin.contacts;

import com.evralin.recipient.Msisdn;

/**
 * Event carrying a number for a session.
 */
public final class DialEvent extends CallEvent {

  public String number;

  public DialEvent(final Msisdn session, final String number) {
    super(session);
    this.number = number;
  }

  @Override
  public final void accept(final CallEventVisitor v) {
    v.visit(this);
  }

}
