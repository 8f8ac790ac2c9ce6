/*
 * Base for events meant for MessageVisitor listeners: dispatch skips any other listener and
 * otherwise calls the subclass's accept, which selects the matching visit method.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.events.Event2;

public abstract class VisitableEvent extends Event2 {
    public abstract void accept(MessageVisitor messageVisitor);

    @Override
    public void dispatch(Event unknownEvent) {
        if (unknownEvent instanceof MessageVisitor) {
            accept((MessageVisitor) unknownEvent);
        }
    }
}
