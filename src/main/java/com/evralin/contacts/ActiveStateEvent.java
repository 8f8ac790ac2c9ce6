/*
 * Event carrying one immutable active flag; dispatch casts any receiver to CallEventVisitor, so a
 * receiver of another type throws ClassCastException.
 */
package com.evralin.contacts;

import com.evralin.events.Event;
import com.evralin.events.Event2;

public final class ActiveStateEvent extends Event2 {

    public final boolean active;

    public ActiveStateEvent(boolean active) {
        this.active = active;
    }

    @Override
    public void dispatch(Event v) {
        ((CallEventVisitor) v).visit(this);
    }

    public void accept(CallEventVisitor v) {
        v.visit(this);
    }

}
