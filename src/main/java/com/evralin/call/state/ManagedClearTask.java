/*
 * When run, stops the ringback tone on the owning machine's call context, the same effect as
 * StopRingbackTask.
 */
package com.evralin.call.state;

class ManagedClearTask implements Runnable {

  private final CallStateMachine owner;

  ManagedClearTask(final CallStateMachine owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Only the ringback tone is stopped.
    CallStateMachine.getCallContext(this.owner).stopRingbackTone();
  }
}
