/*
 * Data-free call event; accept forwards it to the PauseEvent visitor overload.
 */
package com.evralin.call.state;

public class PauseEvent  extends ManagedCallEvent{

  public PauseEvent(CallController2 callController) {
    super(callController);
  }

  @Override
  public void accept(CallEventVisitor visitor) {
    visitor.visit(this);   
  }
}
