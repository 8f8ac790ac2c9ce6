/*
 * Session event with no extra data; accept routes it to the visitor's TransferEvent overload.
 */
package com.evralin.contacts;

import com.evralin.recipient.Identity;

public final class TransferEvent extends CallEvent {

  public TransferEvent(final Identity session) {
    super(session);
  }

  @Override
  public final void accept(final CallEventVisitor v) {
    v.visit(this);
  }

}
