/*
 * On run, sets the owner's status text to the call-ended string, then sends call-ended through the
 * owner's call service.
 */
package com.evralin.call.state;

import com.evralin.strings.LocalizedStrings;

class CallEndedTask implements Runnable {

  private final CallStateMachine owner;

  CallEndedTask(final CallStateMachine owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    CallStateMachine.setStatusText(this.owner, LocalizedStrings.getCallEnded());
    CallStateMachine.getCallService(this.owner).sendCallEnded();
  }
}
