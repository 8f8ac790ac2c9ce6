/*
 * Receives call-state visits on the application thread and maps each state to a controller action.
 * The first, fifth and seventh states call notifyRinging, onCallEstablished and onCallRejected.
 * The second, third and sixth dispatch accept, reject and unhold requests, and the fourth toggles
 * mute. CallController2 creates it and returns it as its event target.
 */
package com.evralin.call.state;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

class CallStateListener
        extends BaseEventListener
        implements CallStateVisitor
{
    private final CallController2 owner;

    public CallStateListener(CallController2 paramCallController2, EventSource2 paramEventSource2)
    {
        super(paramEventSource2);
        owner = paramCallController2;
    }

    @Override
    public void visit(FirstCallState paramOutgoingCallRequest)
    {
        owner.notifyRinging();
    }

    @Override
    public void visit(SecondCallState paramAcceptCallRequest)
    {
        // Goes through the static accessor because the state machine field is private.
        CallController2.getStateMachine(owner).dispatch(CallEvents.requestAcceptCall);
    }

    @Override
    public void visit(ThirdCallState paramRejectCallRequest)
    {
        CallController2.getStateMachine(owner).dispatch(CallEvents.requestRejectCall);
    }

    @Override
    public void visit(FourthCallState paramControllerActionRequest)
    {
        // The controller action request toggles the call's mute.
        CallController2.getSession(owner).toggleMute();
    }

    @Override
    public void visit(FifthCallState paramHoldCallRequest)
    {
        owner.onCallEstablished();
    }

    @Override
    public void visit(SixthCallState paramUnholdCallRequest)
    {
        CallController2.getStateMachine(owner).dispatch(CallEvents.requestUnholdCall);
    }

    @Override
    public void visit(SeventhCallState paramHangUpRequest)
    {
        owner.onCallRejected();
    }
}
