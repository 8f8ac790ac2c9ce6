/*
 * Reports a failed call: picks a status reason, sends busy, then sets the final call-failed text.
 */
package com.evralin.call.state;

import com.evralin.strings.LocalizedStrings;

class CallFailedTask implements Runnable {

  private final CallStateMachine owner;

  CallFailedTask(final CallStateMachine owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // The reason is the GSM-call message while a GSM call is in progress, otherwise the
    // audio-unavailable message.
    if (CallStateMachine.getCallContext(this.owner).isInGsmCall()) {
      CallStateMachine.setStatusText(this.owner, LocalizedStrings.getStoppingBecauseOfGsmCall());
    }
    else {
      CallStateMachine.setStatusText(this.owner, LocalizedStrings.getAudioUnavailable());
    }
    CallStateMachine.getCallService(this.owner).sendBusy();
    // Set after sendBusy, so the last status text set is the call-failed one.
    CallStateMachine.setStatusText(this.owner, LocalizedStrings.getCallFailed());
  }
}
