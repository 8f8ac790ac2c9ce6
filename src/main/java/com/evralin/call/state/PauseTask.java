/*
 * On run, fires a PauseEvent from the owner's call service, then passes that service to the
 * context's startActiveCall and logs the talking notice; the event goes out before the call
 * becomes active.
 */
package com.evralin.call.state;

class PauseTask implements Runnable {

    private final CallStateMachine owner;

    PauseTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CallStateMachine.getCallService(this.owner).fire(new PauseEvent(CallStateMachine.getCallService(this.owner)));
        CallStateMachine.getCallContext(this.owner).startActiveCall(CallStateMachine.getCallService(this.owner));
        CallStateMachine.getLogger().info("NotificationTalking"); //$NON-NLS-1$
    }
}
