/*
 * Call event carrying a timeout length in milliseconds, stored as given with no range check.
 */
package com.evralin.call.state;

public final class TimeoutEvent extends ManagedCallEvent {

  public long timeoutMillis;

  public TimeoutEvent(CallController2 callController, long millis) {
    super(callController);
    this.timeoutMillis = millis;
  }

  @Override
  public void accept(CallEventVisitor visitor) {
    visitor.visit(this);
  }
}
