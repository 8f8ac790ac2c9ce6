package com.evralin.featurelist.bundlesettings;

public class ChatSettings {
    /**
     * A single on/off flag, false until set from code in this package.
     */
    private boolean enabled;
    private final FeatureList owner;
    
    public ChatSettings(FeatureList owner) {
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
