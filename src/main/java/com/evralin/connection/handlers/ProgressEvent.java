/*
 * Login event with a dismissed flag that is false unless the one-argument constructor sets it.
 * handleEvent routes it to handleDismiss, which records the flag as the direct flow.
 */
package com.evralin.connection.handlers;

public final class ProgressEvent extends LoginEvent {
    private boolean dismissed;

    public ProgressEvent() {
    }

    public ProgressEvent(boolean dismissed) {
        this.dismissed = dismissed;
    }

    @Override
    public void handleEvent(LoginEventHandler handler) {
        handler.handleDismiss(this);
    }

    public boolean isDismissed() {
        return this.dismissed;
    }
}
