/*
 * When run, calls releaseAudio on the owning state machine's call context and does nothing else.
 */
package com.evralin.call.state;

class HangUpMessage implements Runnable {

  private final CallStateMachine owner;

  HangUpMessage(final CallStateMachine owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    CallStateMachine.getCallContext(this.owner).releaseAudio();
  }
}
