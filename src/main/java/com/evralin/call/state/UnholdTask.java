/*
 * On run, asks the call service to unhold and logs that a server confirmation is awaited; no local
 * hold state changes here.
 */
package com.evralin.call.state;

class UnholdTask implements Runnable {

  private final CallStateMachine owner;

  UnholdTask(final CallStateMachine owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    CallStateMachine.getCallService(this.owner).requestUnhold();
    CallStateMachine.getLogger().info("NotificationWaitingForServerConfirmationUnholdSet"); //$NON-NLS-1$
  }
}
