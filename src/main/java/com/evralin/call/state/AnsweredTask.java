/*
 * On run, passes the owner's call service to the call context's enterCall, marking it as the
 * in-call session, and only then tells that service it was answered.
 */
package com.evralin.call.state;

class AnsweredTask implements Runnable {

  private final CallStateMachine owner;

  AnsweredTask(final CallStateMachine owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    CallStateMachine.getCallContext(this.owner).enterCall(CallStateMachine.getCallService(this.owner));
    CallStateMachine.getCallService(this.owner).onAnswered();
  }
}
