package com.evralin.featurelist.bundlesettings;

public class NetworkSettings {
    /**
     * enabled and secure are independent. Setting one leaves the other unchanged.
     */
    private boolean enabled;
    private boolean secure;
    /**
     * Timeouts and intervals are plain ints with no unit or range check. Zero and negative values
     * are stored as given.
     */
    private int connectTimeout;
    private int readTimeout;
    private boolean retryOnFail;
    private int pingInterval;
    private int idleTimeout;
    private final FeatureList owner;
    
    public NetworkSettings(FeatureList owner) {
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
     * @param secure  the secure to set
     */
 void setSecure(boolean secure) {
        this.secure = secure;
    }

    /**
     * @param connectTimeout  the connectTimeout to set
     */
 void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * @return the connectTimeout
     */
 public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * @param readTimeout  the readTimeout to set
     */
 void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * @return the readTimeout
     */
 public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * @param retryOnFail  the retryOnFail to set
     */
 void setRetryOnFail(boolean retryOnFail) {
        this.retryOnFail = retryOnFail;
    }

    /**
     * @param pingInterval  the pingInterval to set
     */
 void setPingInterval(int pingInterval) {
        this.pingInterval = pingInterval;
    }

    /**
     * @param idleTimeout  the idleTimeout to set
     */
 void setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

}
