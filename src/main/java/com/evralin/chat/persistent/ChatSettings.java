package com.evralin.chat.persistent;

import com.evralin.engine2.ConnectionSecurity;

/**
 * Sets the messaging permissions once at construction; secure mode is always on.
 */
public class ChatSettings implements ConnectionSecurity {

    private boolean allowSend;

    private boolean allowReceive;

    private boolean allowSync;

    /**
     * No setter exists, so isSecure always returns true.
     */
    private boolean secureMode = true;

    public ChatSettings(boolean allowSend, boolean allowReceive,
            boolean allowSync) {
        this.allowSend = allowSend;
        this.allowReceive = allowReceive;
        this.allowSync = allowSync;
    }

    @Override
    public boolean isEncrypted() {
        return allowSend;
    }

    @Override
    public boolean isCompressed() {
        return allowSync;
    }

    @Override
    public boolean isSecure() {
        return secureMode;
    }

}
