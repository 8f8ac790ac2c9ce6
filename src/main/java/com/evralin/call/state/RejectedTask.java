/*
 * Sets the owner's status text to the call-ended string, then sends rejected; CallEndedTask
 * differs only in sending call-ended.
 */
package com.evralin.call.state;

import com.evralin.strings.LocalizedStrings;

class RejectedTask implements Runnable {

  private final CallStateMachine owner;

  RejectedTask(final CallStateMachine owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    CallStateMachine.setStatusText(this.owner, LocalizedStrings.getCallEnded());
    CallStateMachine.getCallService(this.owner).sendRejected();
  }
}
