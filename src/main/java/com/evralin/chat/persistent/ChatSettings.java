package com.evralin.chat.persistent;

import com.evralin.core.MessagingSettings;
import com.evralin.engine2.ConnectionSecurity;

/**
 * Sets the messaging permissions once at construction; secure mode is always on.
 */
public class ChatSettings implements MessagingSettings, ConnectionSecurity {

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
    public boolean canSend() {
        return allowSend;
    }

    @Override
    public boolean canSync() {
        return allowSync;
    }

    @Override
    public boolean isSecure() {
        return secureMode;
    }

    @Override
    public boolean isEncrypted() {
        return secureMode;
    }

    /**
     * Secure mode signs chat messages with the session keys, so the engine runs the session key
     * manager whenever secure mode is on.
     */
    @Override
    public boolean isCompressed() {
        return secureMode;
    }

}
