/*
 * Data-free call event; accept forwards it to the ResumeEvent visitor overload.
 */
package com.evralin.call.state;

public final class ResumeEvent extends ManagedCallEvent {

  public ResumeEvent(CallController2 callController) {
    super(callController);
  }

  @Override
  public void accept(CallEventVisitor visitor) {
    visitor.visit(this);
    
  }
}
