package com.evralin.featurelist.bundlesettings;

/**
 * Holds one push flag that package code writes through the setter and any caller reads through the
 * public getter. Until it is set, the flag stays false.
 */
public class PushSettings {
    private boolean pushEnabled;
    private final FeatureList owner;
    
    public PushSettings(FeatureList owner) {
        super();
        this.owner = owner;
    }

    /**
     * @param pushEnabled  the pushEnabled to set
     */
 void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    /**
     * @return the pushEnabled
     */
 public boolean isPushEnabled() {
        return pushEnabled;
    }

}
