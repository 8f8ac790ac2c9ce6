package com.evralin.featurelist.bundlesettings;

/**
 * Two independent flags. soundEnabled is stored even when enabled is false, and nothing here links
 * the two.
 */
public class NotifySettings {
    private boolean enabled;
    private boolean soundEnabled;
    private final FeatureList owner;
    
    public NotifySettings(FeatureList owner) {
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

    /**
     * @param soundEnabled  the soundEnabled to set
     */
 void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    /**
     * @return the soundEnabled
     */
 public boolean isSoundEnabled() {
        return soundEnabled;
    }

}
