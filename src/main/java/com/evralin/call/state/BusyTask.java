/*
 * On run, sends busy through the owner's call service and then sets the owner's status text to the
 * localized stopping-because-of-GSM-call message.
 */
package com.evralin.call.state;

import com.evralin.strings.LocalizedStrings;

class BusyTask implements Runnable {

  private final CallStateMachine owner;

  BusyTask(final CallStateMachine owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    CallStateMachine.getCallService(this.owner).sendBusy();
    CallStateMachine.setStatusText(this.owner, LocalizedStrings.getStoppingBecauseOfGsmCall());
  }
}
