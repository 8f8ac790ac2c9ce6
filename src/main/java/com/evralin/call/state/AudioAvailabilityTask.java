/*
 * Decides whether audio can be granted to the owning state machine and feeds the machine the
 * matching signal.
 */
package com.evralin.call.state;

class AudioAvailabilityTask implements Runnable {

    private final CallStateMachine owner;

    AudioAvailabilityTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Either an active call or an ongoing GSM call counts as blocking: the machine gets
        // audioUnavailable and the service shows the block; otherwise it gets audioAvailable.
        if (CallStateMachine.getCallContext(this.owner).hasActiveCall() || CallStateMachine.getCallContext(this.owner).isInGsmCall()) {
            this.owner.processSignal(CallEvents.audioUnavailable);
            CallStateMachine.getCallService(this.owner).showCallBlocked();
        }
        else {
            this.owner.processSignal(CallEvents.audioAvailable);
        }
    }
}
