/*
 * On run, sends held through the call service, turns the context's speaker on, fires a ReadyEvent
 * sourced from that service, then logs the held notice.
 */
package com.evralin.call.state;

class HeldOnHoldTask implements Runnable {

  private final CallStateMachine owner;

  HeldOnHoldTask(final CallStateMachine owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    CallStateMachine.getCallService(this.owner).sendHeld();
    CallStateMachine.getCallContext(this.owner).enableSpeaker();
    CallStateMachine.getCallService(this.owner).fire(new ReadyEvent(CallStateMachine.getCallService(this.owner)));
    CallStateMachine.getLogger().info("NotificationHeldAndOnHold"); //$NON-NLS-1$
  }
}
