/*
 * Session event base whose dispatch forwards to accept only when the receiver is a
 * CallEventVisitor and silently ignores any other receiver, so subclasses implement only accept.
 */
package com.evralin.contacts;

import com.evralin.events.Event;
import com.evralin.events.Event2;
import com.evralin.recipient.Identity;

/**
 * Base for events that belong to a session.
 */
public abstract class CallEvent extends Event2 {

    public Identity session;

    public CallEvent(Identity session) {
        this.session = session;
    }

    @Override
    public void dispatch(Event v) {
        if (v instanceof CallEventVisitor) {
            accept((CallEventVisitor) v);
        }
    }

    public abstract void accept(CallEventVisitor v);

}
