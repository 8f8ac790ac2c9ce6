/*
 * Data-free call event; accept forwards it to CallEventVisitor's ErrorEvent overload.
 */
package com.evralin.call.state;

public class ErrorEvent extends ManagedCallEvent {

  public ErrorEvent(CallController2 callController) {
    super(callController);
  }

  @Override
  public void accept(CallEventVisitor visitor) {
    visitor.visit(this);
  }
}
