package com.evralin.connection.handlers;

import com.evralin.d.callbacks.ResponseCallback;

/**
 * All work happens in isPending; every other callback is a no-op.
 */
class PasswordPromptCallback implements ResponseCallback {
    private final Credentials owner;
    private final String keyValue;

    PasswordPromptCallback(Credentials owner, String keyValue) {
        this.owner = owner;
        this.keyValue = keyValue;
    }

    @Override
    public void onResult() {
    }

    @Override
    public boolean isPending() {
        // An empty token clears the kept token, and any other value, including null, is kept.
        // Always reports not pending.
        if ("".equals(this.keyValue)) {
            Credentials.setGcmToken(this.owner, null);
        } else {
            Credentials.setGcmToken(this.owner, this.keyValue);
        }
        return false;
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onAck() {
    }
}
