/*
 * On run, fires a MessageEvent carrying the owner's current status text, then plays the tone
 * chosen by the owner's pending event; the message goes out before the tone starts.
 */
package com.evralin.call.state;

class SendMessageTask implements Runnable {

    private final CallStateMachine owner;

    SendMessageTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CallStateMachine.getCallService(this.owner).fire(
                new MessageEvent(CallStateMachine.getCallService(this.owner), CallStateMachine.getStatusText(this.owner)));
        CallStateMachine.getCallContext(this.owner).playStateTone(this.owner, CallStateMachine.getPendingEvent(this.owner));
    }
}
