/*
 * Base for engine events. dispatch forwards to accept only when the receiver is an EventVisitor
 * and ignores any other receiver.
 */
package com.evralin.engine2;

import com.evralin.events.Event;
import com.evralin.events.Event2;

public abstract class ClientEvent extends Event2 {

    @Override
    public void dispatch( Event visitor ) {
        if( visitor instanceof EventVisitor ) {
            accept( (EventVisitor) visitor );
        }
    }

	abstract void accept( EventVisitor visitor );
}
