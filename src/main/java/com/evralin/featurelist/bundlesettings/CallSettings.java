package com.evralin.featurelist.bundlesettings;

public class CallSettings {
    private boolean enabled;
    /**
     * Stored apart from enabled. Setting one never changes the other.
     */
    private boolean videoCall;
    private boolean logoutHidden;
    private final FeatureList owner;
    
    public CallSettings(FeatureList owner) {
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
     * @param videoCall  the videoCall to set
     */
 void setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
    }

    /**
     * @return the videoCall
     */
 public boolean isVideoCall() {
        return videoCall;
    }

    /**
     * @return the logoutHidden
     */
 public boolean isLogoutHidden() {
        return logoutHidden;
    }

}
