/*
 * Data-free GSM event; accept calls the GsmLeaveEvent visitor overload.
 */
package com.evralin.call.state;

public final class GsmLeaveEvent extends GsmEvent {

  public GsmLeaveEvent() {
    super();
  }

  @Override
  public void accept(GsmEventVisitor visitor) {
    visitor.visit(this);
    
  }
}
