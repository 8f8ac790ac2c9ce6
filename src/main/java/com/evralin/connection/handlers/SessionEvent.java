/*
 * Login event carrying a session id, which handleSession stores on the owner through setGcmToken.
 */
package com.evralin.connection.handlers;

public final class SessionEvent extends LoginEvent {
    public final String sessionId;

    public SessionEvent(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void handleEvent(LoginEventHandler handler) {
        handler.handleSession(this);
    }
}
