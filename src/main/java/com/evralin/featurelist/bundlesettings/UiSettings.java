package com.evralin.featurelist.bundlesettings;

/**
 * Display flags for the interface. All start false, and each setter changes only its own field.
 */
public class UiSettings {
    private boolean showAvatars;
    private boolean showStatus;
    private boolean compactMode;
    private boolean animations;
    /**
     * Stored apart from NotifySettings.soundEnabled. Setting one never changes the other.
     */
    private boolean soundsOn;
    private boolean vibrate;
    /**
     * Independent of the other flags. A true value here is kept whatever compactMode or animations
     * hold.
     */
    private boolean darkMode;
    /**
     * Whether user names are phone numbers checked and formatted by PhoneNumberUtilities.
     */
    private boolean phoneUtilsEnabled;
    private final FeatureList owner;
    
    public UiSettings(FeatureList owner) {
        super();
        this.owner = owner;
    }

    /**
     * @param showAvatars  the showAvatars to set
     */
 void setShowAvatars(boolean showAvatars) {
        this.showAvatars = showAvatars;
    }

    /**
     * @return the showAvatars
     */
 public boolean isShowAvatars() {
        return showAvatars;
    }

    /**
     * @param showStatus  the showStatus to set
     */
 void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    /**
     * @return the showStatus
     */
 public boolean isShowStatus() {
        return showStatus;
    }

    /**
     * @param compactMode  the compactMode to set
     */
 void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    /**
     * @return the compactMode
     */
 public boolean isCompactMode() {
        return compactMode;
    }

    /**
     * @param animations  the animations to set
     */
 void setAnimations(boolean animations) {
        this.animations = animations;
    }

    /**
     * @return the animations
     */
 public boolean isAnimations() {
        return animations;
    }

    /**
     * @param soundsOn  the soundsOn to set
     */
 void setSoundsOn(boolean soundsOn) {
        this.soundsOn = soundsOn;
    }

    /**
     * @return the soundsOn
     */
 public boolean isSoundsOn() {
        return soundsOn;
    }

    /**
     * @param vibrate  the vibrate to set
     */
 void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * @return the vibrate
     */
 public boolean isVibrate() {
        return vibrate;
    }

    /**
     * @param darkMode  the darkMode to set
     */
 void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    /**
     * @return the darkMode
     */
 public boolean isDarkMode() {
        return darkMode;
    }

    /**
     * @param phoneUtilsEnabled  the phoneUtilsEnabled to set
     */
 void setPhoneUtilsEnabled(boolean phoneUtilsEnabled) {
        this.phoneUtilsEnabled = phoneUtilsEnabled;
    }

    /**
     * @return the phoneUtilsEnabled
     */
 public boolean isPhoneUtilsEnabled() {
        return phoneUtilsEnabled;
    }

}
