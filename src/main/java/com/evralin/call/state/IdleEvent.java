/*
 * Data-free call event; accept forwards it to the IdleEvent visitor overload.
 */
package com.evralin.call.state;

public final class IdleEvent extends ManagedCallEvent {

  public IdleEvent(CallController2 callController) {
    super(callController);
  }

  @Override
  public void accept(CallEventVisitor visitor) {
    visitor.visit(this);
    
  }
}
