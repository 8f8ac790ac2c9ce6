/*
 * Carries a connect request's identity, user name, host name and three option flags to a
 * LoginEventHandler. handleEvent double-dispatches to handleConnect, which passes these values on
 * to start the login.
 */
package com.evralin.connection.handlers;

import com.evralin.recipient.Identity;

public final class ConnectEvent extends LoginEvent {
    final Identity credential;
    final String userName;
    final String hostname;
    /**
     * The three flags are public and mutable, so a sender can change them after construction and
     * before the event is handled.
     */
    public boolean autoLogin;
    public boolean rememberKey;
    public boolean saveLogin;

    public ConnectEvent(Identity user, String userName, String hostname, boolean autoLogin, boolean rememberKey, boolean saveLogin) {
        this.credential = user;
        this.userName = userName;
        this.hostname = hostname;
        this.autoLogin = autoLogin;
        this.rememberKey = rememberKey;
        this.saveLogin = saveLogin;
    }

    @Override
    public void handleEvent(LoginEventHandler handler) {
        handler.handleConnect(this);
    }
}
