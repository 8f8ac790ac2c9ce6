/*
 * Caches four singletons in static fields, each filled on its first get: the localized strings,
 * security settings, feature list and device info. initAll fills all four at once. Only
 * reloadStrings replaces a cached value, and isFullyEnabled combines the retry feature flag with
 * the SMS app check.
 */
package com.evralin.services;

import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.security.bundlesettings.SecuritySettings;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.device.QnDeviceInfo;

/** Implements helper for singletons. */
public class ResetHelper {
    private static LocalizedStrings strings;
    private static SecuritySettings securitySettings;
    private static FeatureList featureList;
    private static QnDeviceInfo deviceInfo;
    
    public static void initAll() {
        getStrings();
        getSecuritySettings();
        getFeatureList();
        getDeviceInfo();
    }
    
    public static LocalizedStrings getStrings() {
        if (strings == null) {
            strings = LocalizedStrings.getInstance();
        }
        return strings;
    }
    
    public static void reloadStrings() {
        LocalizedStrings.reload();
        // Re-read after the reload so the cache takes whatever getInstance returns then; the other
        // three caches are never refreshed.
        strings = LocalizedStrings.getInstance();
    }
    
    public static SecuritySettings getSecuritySettings() {
        if (securitySettings == null) {
            securitySettings = SecuritySettings.getInstance();
        }
        return securitySettings;
    }
    
    public static FeatureList getFeatureList() {
        if (featureList == null) {
            featureList = FeatureList.getInstance();
        }
        return featureList;
    }
    
    public static QnDeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = QnDeviceInfo.getInstance();
        }
        return deviceInfo;
    }
    
    public static boolean isFullyEnabled() {
        // && short-circuits, so device info is not fetched when retry is disabled.
        return getFeatureList().getRetry().isEnabled() && getDeviceInfo().hasSmsApp();
    }
}
