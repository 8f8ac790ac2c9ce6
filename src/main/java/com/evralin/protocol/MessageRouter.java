/*
 * Fired by CloseIfIdleTask after an idle disconnect; dispatch passes it only to an argument that
 * implements RouterVisitor.
 */
package com.evralin.protocol;

import com.evralin.events.Event;
import com.evralin.events.Event2;

public class MessageRouter extends Event2 {

    @Override
    public void dispatch(Event event) {
        if (event instanceof RouterVisitor) {
            route((RouterVisitor)event);
        }
    }

    private void route(RouterVisitor visitor) {
        visitor.visitRouter(this);
    }
}
