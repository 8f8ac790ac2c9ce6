/*
 * Runnable bound to one CallStateMachine that asks the machine's call context to acquire ringing
 * when run.
 */
package com.evralin.call.state;

class AcquireRingTask implements Runnable {

   private final CallStateMachine owner;

   AcquireRingTask(final CallStateMachine owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      CallStateMachine.getCallContext(this.owner).acquireRing();
   }
}
