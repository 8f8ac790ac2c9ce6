/*
 * Builds a LeaveRequest batch at construction by converting each user id to its protocol form,
 * then hands itself to a CallEventVisitor on dispatch.
 */
package com.evralin.contacts;

import com.evralin.events.Event;
import com.evralin.events.Event2;
import com.evralin.network.message.LeaveRequest;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.recipient.Msisdn;

/**
 * Event holding a batch built from one user id or from a list of contacts.
 */
public final class BatchEvent extends Event2 {

  public BatchEvent(final Msisdn id) {
    this.batch.add(NetworkEvents.msisdnToProtocol(id));
  }

  /**
   * Entries keep array order; an empty array gives an empty batch, and a null array or element
   * throws NullPointerException.
   */
  public BatchEvent(final Contact[] users) {
    for (int i = 0; i < users.length; i++) {
      this.batch.add(NetworkEvents.msisdnToProtocol(users[i].getUserId()));
    }
  }

  /**
   * The cast is unchecked, unlike CallEvent.dispatch, so a non-visitor receiver throws
   * ClassCastException.
   */
  @Override
  public void dispatch(final Event v) {
    this.accept((CallEventVisitor) v);
  }

  public void accept(final CallEventVisitor v) {
    v.visit(this);
  }

  /**
   * The field initializer runs before either constructor body, which is why both constructors can
   * add to it.
   */
  public LeaveRequest batch = new LeaveRequest();

}
