/*
 * Sending side of the login events: each post method wraps its arguments in the matching
 * LoginEvent and fires it for a LoginEventHandler to receive.
 */
package com.evralin.connection.handlers;

import com.evralin.events.EventSender;
import com.evralin.recipient.Identity;

public final class LoginEventPoster extends EventSender {
    public void postConnect(Identity user, String userName, String hostname, boolean autoLogin, boolean rememberKey, boolean saveLogin) {
        fire(new ConnectEvent(user, userName, hostname, autoLogin, rememberKey, saveLogin));
    }

    /**
     * Cancel fires ProgressEvent through the no-argument constructor, so dismissed is false, the
     * same as postProgress(false).
     */
    public void postCancel() {
        fire(new ProgressEvent());
    }

    public void postProgress(boolean dismissed) {
        fire(new ProgressEvent(dismissed));
    }

    public void postPassword(String password) {
        fire(new PasswordEvent(password));
    }

    public void postSession(String gcmToken) {
        fire(new SessionEvent(gcmToken));
    }
}
