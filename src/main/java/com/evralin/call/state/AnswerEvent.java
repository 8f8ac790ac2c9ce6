/*
 * Call event with no data; accept hands itself to the matching CallEventVisitor overload.
 */
package com.evralin.call.state;

public final class AnswerEvent extends ManagedCallEvent {

  public AnswerEvent(CallController2 callController) {
    super(callController);
  }

  @Override
  public void accept(CallEventVisitor visitor) {
    visitor.visit(this);
    
  }
}
