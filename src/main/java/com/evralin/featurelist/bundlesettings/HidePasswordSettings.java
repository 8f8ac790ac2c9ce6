/*
 * Holds one flag for a FeatureList. The getter is public but the setter is package-private, so
 * code outside this package can read the flag but not change it.
 */
package com.evralin.featurelist.bundlesettings;

/**
 * Whether the settings screen hides password change and recovery key creation.
 */
public class HidePasswordSettings {
    /**
     * A single flag, false until a setter in this package changes it.
     */
    private boolean enabled;
    private final FeatureList owner;
    
    public HidePasswordSettings(FeatureList owner) {
        super();
        this.owner = owner;
    }

    /**
     * @param enabled  the enabled to set
     */
 void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the enabled
     */
 public boolean isEnabled() {
        return enabled;
    }

}
