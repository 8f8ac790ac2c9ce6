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
        // An empty key value clears the stored key, and any other value, including null, saves it.
        // Always reports not pending.
        if ("".equals(this.keyValue)) {
            Credentials.getNetworkConnection(this.owner).getKeyStore().clearKey();
        } else {
            Credentials.getNetworkConnection(this.owner).getKeyStore().saveKey();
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
