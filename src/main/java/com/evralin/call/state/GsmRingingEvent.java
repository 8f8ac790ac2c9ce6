/*
 * Data-free GSM event whose accept calls the GsmRingingEvent visitor overload.
 */
package com.evralin.call.state;

public final class GsmRingingEvent extends GsmEvent{

  public GsmRingingEvent() {
    super();
  }

  @Override
  public void accept(GsmEventVisitor visitor) {
    visitor.visit(this);
    
  }
  

}
