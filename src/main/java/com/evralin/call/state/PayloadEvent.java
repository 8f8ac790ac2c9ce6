/*
 * Call event carrying an Msisdn; the constructor calls copy on the argument, so a null payload
 * throws NullPointerException.
 */
package com.evralin.call.state;

import com.evralin.recipient.Msisdn;

public class PayloadEvent extends  ManagedCallEvent{
  
  // IMPORTANT: store a copy only !!
  public Msisdn payload;
  
  public PayloadEvent(CallController2 callController, Msisdn payload) {
    super(callController);
    this.payload = (Msisdn) payload.copy();
  }

  @Override
  public void accept(CallEventVisitor visitor) {
    visitor.visit(this);   
  }
  
}
