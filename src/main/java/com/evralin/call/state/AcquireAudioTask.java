/*
 * Runnable bound to one CallStateMachine that asks the machine's call context to acquire audio
 * when run.
 */
package com.evralin.call.state;

class AcquireAudioTask implements Runnable {

   private final CallStateMachine owner;

   AcquireAudioTask(final CallStateMachine owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      CallStateMachine.getCallContext(this.owner).acquireAudio();
   }
}
