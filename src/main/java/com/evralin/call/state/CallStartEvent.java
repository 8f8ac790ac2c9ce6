/*
 * Call event that opens a call: carries the remote party's number and whether the call is outgoing
 * (true) or incoming (false).
 */
package com.evralin.call.state;

public final class CallStartEvent extends ManagedCallEvent {

  public final String remoteNumber;
  public final boolean outgoing;

  public CallStartEvent(CallController2 callController, String remoteNumber, boolean outgoing) { 
    super(callController);
    this.remoteNumber = remoteNumber;
    this.outgoing = outgoing;
  }

  @Override
  public void accept(CallEventVisitor visitor) {
    visitor.visit(this);
  }
}
