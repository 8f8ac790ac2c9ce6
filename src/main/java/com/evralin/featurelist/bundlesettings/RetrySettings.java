package com.evralin.featurelist.bundlesettings;

public class RetrySettings {
    private boolean enabled;
    /**
     * Stored as given even when enabled is false. Zero or negative counts are not rejected.
     */
    private int retryCount;
    private final FeatureList owner;
    
    public RetrySettings(FeatureList owner) {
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
     * @param retryCount  the retryCount to set
     */
 void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * @return the retryCount
     */
 public int getRetryCount() {
        return retryCount;
    }

}
