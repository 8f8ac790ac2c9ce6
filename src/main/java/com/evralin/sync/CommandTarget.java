package com.evralin.sync;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

/**
 * Commands deliver only to targets of this type. Any other target passed to a command's dispatch method
 * is ignored.
 */
public class CommandTarget extends BaseEventListener {
    ResultListener handler = null;

    public CommandTarget(EventSource2 context, ResultListener handler) {
        super(context);
        this.handler = handler;
    }
}
