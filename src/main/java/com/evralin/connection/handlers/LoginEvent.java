/*
 * Base for login events: dispatch forwards to handleEvent only when the target is a
 * LoginEventHandler, and ignores every other target.
 */
package com.evralin.connection.handlers;

import com.evralin.events.Event;
import com.evralin.events.Event2;

public abstract class LoginEvent extends Event2 {
    public abstract void handleEvent(LoginEventHandler loginEventHandler);

    @Override
    public void dispatch(Event event) {
        if (event instanceof LoginEventHandler) {
            handleEvent((LoginEventHandler) event);
        }
    }
}
