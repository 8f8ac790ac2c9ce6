package com.evralin.security.bundlesettings;

/**
 * Default {@link SecuritySettings} implementation.
 */
public class SecuritySettingsImpl extends SecuritySettings {

    /**
     * Creates the settings with the default values.
     */
    public SecuritySettingsImpl() {
        // Repeats the field defaults so this implementation holds the same values even if the base
        // defaults change.
        minLevel = 2;
        maxLevel = 2;
        retryCount = 3;
        lockoutThreshold = 2;
        priority = 1;
        enabled = false;
        keySize = 2048;
        iterations = 200;
    }

}
