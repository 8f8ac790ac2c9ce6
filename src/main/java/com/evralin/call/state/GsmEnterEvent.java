/*
 * GSM event carrying the phone number of the GSM call being entered.
 */
package com.evralin.call.state;

public final class GsmEnterEvent extends GsmEvent{

  public String phoneNumber;

  public GsmEnterEvent(String phoneNumber) {
    super();
    this.phoneNumber = phoneNumber;
  }

  @Override
  public void accept(GsmEventVisitor visitor) {
    visitor.visit(this);
    
  }
  

}
