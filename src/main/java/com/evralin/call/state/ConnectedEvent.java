/*
 * Data-free call event; accept forwards it to the ConnectedEvent overload of CallEventVisitor.
 */
package com.evralin.call.state;

public final class ConnectedEvent extends ManagedCallEvent {

  public ConnectedEvent(CallController2 callController) {
    super(callController);
  }

  @Override
  public void accept(CallEventVisitor visitor) {
    visitor.visit(this);
    
  }
}
