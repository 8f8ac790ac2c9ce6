/*
 * When run, sends busy through the owning state machine's call service and does nothing else.
 */
package com.evralin.call.state;

class SendBusyTask implements Runnable {

  private final CallStateMachine owner;

  SendBusyTask(final CallStateMachine owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    CallStateMachine.getCallService(this.owner).sendBusy();
  }
}
