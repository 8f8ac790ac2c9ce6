package com.evralin.featurelist.bundlesettings;

public class FeatureSettings {
    /**
     * Both flags are false until a setter in this package changes them.
     */
    private boolean extendedProtocolEnabled;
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
