package com.evralin.keyagreement;

import com.evralin.core.chat.keyexchange.KeyExchangeParameters;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.featurelist.bundlesettings.FeatureSettings;
import com.evralin.security.AesUtils;
import com.evralin.security.bundlesettings.SecuritySettings;

/**
 * Details the configurable operating parameters for the key agreement manager.
 */
public class KeyAgreementSettings
{
    private KeyExchangeParameters timing;
    private final boolean server;
    private final boolean secure;
    private int maxAttempts;
    
    /**
     * Creates key agreement settings for the given parameters.
     * @param server Set if this is a server side protocol run
     * @param maxAttempts The maximum number of keys kept for purpose 3
     * @param secure Value returned by {@link #isSecure()}
     */
    public KeyAgreementSettings(final boolean server, final int maxAttempts, final boolean secure) {
        this.timing = new KeyExchangeParameters();
        this.server = server;
        this.maxAttempts = maxAttempts;
        this.secure = secure;
    }
    
    public boolean isServer() {
        return server;
    }
    
    public int getMaxAttempts() {
        return maxAttempts;
    }
    
    public boolean isSecure() {
        return secure;
    }
    
    /**
     * Mode 2 is used only when the legacy mode is on without the extended protocol. Otherwise the
     * mode follows the current minimum security level. The mode is read on each call, so one
     * session can hash with different modes if settings change mid-run.
     */
    public int getEncryptionMode() {
        final FeatureSettings fl = FeatureList.getInstance().getFeatureSettings();
        if (!fl.isExtendedProtocolEnabled() && fl.isLegacyModeEnabled()) {
            return 2;
        }
        return AesUtils.modeForLevel(SecuritySettings.currentMinLevel());
    }
    
    public KeyExchangeParameters getTiming() {
        return timing;
    }
}
