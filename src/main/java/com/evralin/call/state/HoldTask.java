/*
 * Same steps as HeldOnHoldTask, sending held, enabling the speaker and logging, except that it
 * fires a RejectEvent in place of a ReadyEvent.
 */
package com.evralin.call.state;

class HoldTask implements Runnable {

  private final CallStateMachine owner;

  HoldTask(final CallStateMachine owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    CallStateMachine.getCallService(this.owner).sendHeld();
    CallStateMachine.getCallContext(this.owner).enableSpeaker();
    CallStateMachine.getCallService(this.owner).fire(new RejectEvent(CallStateMachine.getCallService(this.owner)));
    CallStateMachine.getLogger().info("NotificationHolding"); //$NON-NLS-1$
  }
}
