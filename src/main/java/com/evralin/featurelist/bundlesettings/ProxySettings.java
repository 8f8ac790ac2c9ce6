package com.evralin.featurelist.bundlesettings;

/**
 * Stores a single boolean flag that starts false, and only package code can change it through the
 * setter.
 */
public class ProxySettings {
    private boolean enabled;
    private final FeatureList owner;
    
    public ProxySettings(FeatureList owner) {
        super();
        this.owner = owner;
    }

    /**
     * @param enabled  the enabled to set
     */
 void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
