package com.evralin.featurelist.bundlesettings;

public class ShareSettings {
    private boolean enabled;
    /**
     * Stored verbatim. A null stays null and is returned as such by getShareText.
     */
    private String shareText;
    private final FeatureList owner;
    
    public ShareSettings(FeatureList owner) {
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
     * @param shareText  the shareText to set
     */
 void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * @return the shareText
     */
 public String getShareText() {
        return shareText;
    }

}
