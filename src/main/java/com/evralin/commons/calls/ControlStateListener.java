/*
 * On each FlagPairEvent, copies the hold flag into CallController's can-call setting and the
 * secure flag into its can-hold setting, then calls onAllCallsEnded on every registered call
 * listener.
 */
package com.evralin.commons.calls;

import com.evralin.call.state.FlagPairEvent;
import com.evralin.call.state.FlagPairVisitor;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

import java.util.Enumeration;

class ControlStateListener extends BaseEventListener implements FlagPairVisitor {

    private final CallController context;

    protected ControlStateListener(CallController context, EventSource2 source) {
        super(source);
        this.context = context;
    }

    @Override
    public void visit(FlagPairEvent msg) {
        CallController.setCanCall(context, msg.hold);
        CallController.setCanHold(context, msg.secure);
        CallActivityListener cl;
        // Each listener is fetched in the body and called in the update clause, so each is called
        // once, after both flags are stored.
        for(Enumeration e = CallController.getCallListeners(context).elements(); e.hasMoreElements(); cl.onAllCallsEnded())
            cl = (CallActivityListener)e.nextElement();
    }
}
