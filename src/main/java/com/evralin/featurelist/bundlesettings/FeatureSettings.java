/*
 * Holds two protocol feature flags for a FeatureList and exposes them only through getters.
 */
package com.evralin.featurelist.bundlesettings;

public class FeatureSettings {
    /**
     * The app's conversation list is the extended one (list 4, ContentFactory and ConnectGate),
     * whose chats need the extended protocol's handlers. Legacy mode is off.
     */
    private boolean extendedProtocolEnabled = true;
    /**
     * No method in this class writes either field, so here extendedProtocolEnabled stays true and
     * legacyModeEnabled keeps the Java default of false.
     */
    private boolean legacyModeEnabled;
    private final FeatureList owner;
    
    public FeatureSettings(FeatureList owner) {
        super();
        this.owner = owner;
    }

    /**
     * @return the extendedProtocolEnabled
     */
 public boolean isExtendedProtocolEnabled() {
        return extendedProtocolEnabled;
    }

    /**
     * @return the legacyModeEnabled
     */
 public boolean isLegacyModeEnabled() {
        return legacyModeEnabled;
    }

}
