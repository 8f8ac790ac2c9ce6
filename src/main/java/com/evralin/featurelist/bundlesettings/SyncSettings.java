package com.evralin.featurelist.bundlesettings;

public class SyncSettings {
    /**
     * A single flag, false until a setter in this package changes it.
     */
    private boolean enabled;
    private final FeatureList owner;
    
    public SyncSettings(FeatureList owner) {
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
