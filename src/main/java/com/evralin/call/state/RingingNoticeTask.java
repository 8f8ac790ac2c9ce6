/*
 * Starts an incoming ring: fires an AnswerEvent and then a TimeoutEvent built with 0L from the
 * call service, marks the service ringing in the context, and only then sends the ringing notice.
 */
package com.evralin.call.state;

class RingingNoticeTask implements Runnable {

    private final CallStateMachine owner;

    RingingNoticeTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CallStateMachine.getCallService(this.owner).fire(new AnswerEvent(CallStateMachine.getCallService(this.owner)));
        CallStateMachine.getCallService(this.owner).fire(new TimeoutEvent(CallStateMachine.getCallService(this.owner), 0L));
        CallStateMachine.getCallContext(this.owner).startRinging(CallStateMachine.getCallService(this.owner));
        CallStateMachine.getCallService(this.owner).sendRingingNotice();
    }
}
