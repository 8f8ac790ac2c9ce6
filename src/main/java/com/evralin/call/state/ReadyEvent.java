/*
 * Data-free call event; accept forwards it to the ReadyEvent visitor overload.
 */
package com.evralin.call.state;

public final class ReadyEvent extends ManagedCallEvent {

  public ReadyEvent(CallController2 callController) {
    super(callController);
  }

  @Override
  public void accept(CallEventVisitor visitor) {
    visitor.visit(this);
    
  }

}
