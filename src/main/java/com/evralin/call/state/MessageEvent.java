/*
 * Call event carrying a text message in a public, mutable field; accept forwards it to the
 * visitor.
 */
package com.evralin.call.state;

public final class MessageEvent extends ManagedCallEvent {
  
  public String message;

  public MessageEvent(CallController2 callController, String message) {
    super(callController);
    this.message = message;
  }

  @Override
  public void accept(CallEventVisitor visitor) {
    visitor.visit(this);
    
  }

}
