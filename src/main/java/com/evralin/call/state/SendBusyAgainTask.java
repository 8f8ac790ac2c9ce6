/*
 * When run, sends busy again through the owning machine's call service; identical in effect to
 * SendBusyTask.
 */
package com.evralin.call.state;

class SendBusyAgainTask implements Runnable {

  private final CallStateMachine owner;

  SendBusyAgainTask(final CallStateMachine owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    CallStateMachine.getCallService(this.owner).sendBusy();
  }
}
