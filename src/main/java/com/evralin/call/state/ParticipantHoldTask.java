/*
 * On run, fires a HangupEvent sourced from the owner's call service, then logs the
 * participant-hold update; it changes no call context state.
 */
package com.evralin.call.state;

class ParticipantHoldTask implements Runnable {

  private final CallStateMachine owner;

  ParticipantHoldTask(final CallStateMachine owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    CallStateMachine.getCallService(this.owner).fire(new HangupEvent(CallStateMachine.getCallService(this.owner)));
    CallStateMachine.getLogger().info("ParticipantHoldStatusUpdated"); //$NON-NLS-1$
  }
}
