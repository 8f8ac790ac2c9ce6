/*
 * Turns GSM phone events into call signals: entering, leaving and ringing each become one signal
 * passed to the callback machine's processSignal.
 */
package com.evralin.call.state;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

class HoldingStateListener extends BaseEventListener implements GsmEventVisitor {

  private CallStateMachine callback;
  private final CallStateMachine owner;
  
  /**
   * The source goes to the BaseEventListener constructor; owner and callback are stored separately
   * and may be different machines.
   */
  public HoldingStateListener(final CallStateMachine owner, final CallStateMachine callback, final EventSource2 source) {
    super(source);
    this.owner = owner;
    this.callback = callback;
  }

  /**
   * Each visit ignores the event's contents; only the event's type chooses the signal.
   */
  @Override
  public void visit(final GsmEnterEvent event) {
    this.callback.processSignal(CallEvents.enteringGsmCall);
  }

  @Override
  public void visit(final GsmLeaveEvent event) {
    this.callback.processSignal(CallEvents.leavingGsmCall);
  }

  @Override
  public void visit(final GsmRingingEvent event) {
    this.callback.processSignal(CallEvents.incomingGsmCall);
  }
}
