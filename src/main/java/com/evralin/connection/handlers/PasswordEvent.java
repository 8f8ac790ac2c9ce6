/*
 * Login event carrying one text value; handleEvent passes it to handlePassword, which sends it on
 * as a notification token.
 */
package com.evralin.connection.handlers;

public final class PasswordEvent extends LoginEvent {
    private String text;

    public PasswordEvent(String text) {
        this.text = text;
    }

    @Override
    public void handleEvent(LoginEventHandler handler) {
        handler.handlePassword(this);
    }

    String getText() {
        return this.text;
    }
}
