/*
 * Data-free call event; accept forwards it to the RejectEvent visitor overload.
 */
package com.evralin.call.state;

public final class RejectEvent extends ManagedCallEvent {

  public RejectEvent(CallController2 callController) {
    super(callController);
  }

  @Override
  public void accept(CallEventVisitor visitor) {
    visitor.visit(this);
    
  }
}
