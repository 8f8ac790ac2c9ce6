/*
 * Data-free call event; accept forwards it to the HangupEvent visitor overload.
 */
package com.evralin.call.state;

public final class HangupEvent extends ManagedCallEvent{

  public HangupEvent(CallController2 callController) {
    super(callController);
  }

  @Override
  public void accept(CallEventVisitor visitor) {
    visitor.visit(this);
    
  }
}
