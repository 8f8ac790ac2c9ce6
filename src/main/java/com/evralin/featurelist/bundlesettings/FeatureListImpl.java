/*
 * Fills in a fixed default configuration. Once the base constructor has created every settings
 * object, each call below stores one literal value, with no file reading and no checks on the
 * values.
 */
package com.evralin.featurelist.bundlesettings;

public class FeatureListImpl extends FeatureList {
    
    public FeatureListImpl() {
        super();
        // These setters are package-private, so this subclass has to live in the same package as
        // the settings classes.
        getMessenger().setClientId("eQmessenger");
        getMessenger().setConfigFile("messenger_server.conf");
        getMessenger().setDebugMode(false);
        getServer().setHost("service.vendor.example");
        getServer().setPort(12000);
        getNetwork().setEnabled(false);
        getNetwork().setSecure(false);
        getNetwork().setConnectTimeout(7950);
        getNetwork().setReadTimeout(6);
        getNetwork().setRetryOnFail(false);
        getNetwork().setPingInterval(60);
        getNetwork().setIdleTimeout(120);
        getRetry().setEnabled(true);
        getRetry().setRetryCount(1);
        getChat().setEnabled(true);
        getProxy().setEnabled(false);
        getHistory().setHistoryEnabled(false);
        getHistory().setHistoryLimit(1);
        getHistory().setClearOnExit(false);
        // CallSettings has no setter for logoutHidden, so that field keeps the Java default of
        // false.
        getCall().setEnabled(true);
        getCall().setVideoCall(true);
        getUi().setShowAvatars(true);
        getUi().setShowStatus(true);
        getUi().setCompactMode(false);
        getUi().setAnimations(true);
        getUi().setSoundsOn(false);
        getUi().setVibrate(false);
        getUi().setDarkMode(true);
        getUi().setPhoneUtilsEnabled(true);
        getPush().setPushEnabled(true);
        // The casts are needed because the negative int literals must be narrowed to byte, which
        // holds -128 to 127. Both values fit and are stored unchanged.
        getKey().setPrimaryKey((byte) -2);
        getKey().setSecondaryKey((byte) -81);
        getNotify().setEnabled(true);
        getNotify().setSoundEnabled(false);
        getLink().setEnabled(true);
        getLink().setDownloadUrl("http://www.vendor.example/download");
        getLink().setFaqUrl("http://www.vendor.example/faq");
        getLink().setWebsiteUrl("http://www.vendor.example");
        // Both support email setters get the same string, and each stores it whole without
        // splitting it at the comma.
        getLink().setSupportEmail("support@vendor.example,IT:supporto@vendor.example");
        getLink().setSupportEmailIt("support@vendor.example,IT:supporto@vendor.example");
        getLink().setFacebookUrl("http://www.vendor.example/fb");
        getLink().setTwitterUrl("http://www.vendor.example/twitter");
        getLink().setXingUrl("http://www.vendor.example/xing");
        getLink().setLinkedinUrl("http://www.vendor.example/linkedin");
        getSync().setEnabled(true);
        getShare().setEnabled(true);
        getShare().setShareText("YOUR_SENDER_ID");
        getSocial().setContactsSync(false);
        getSocial().setCalendarSync(false);
        getSocial().setMailSync(false);
        getSocial().setLocationEnabled(true);
        getAuth().setAutoLogin(true);
        getAuth().setRememberLogin(true);
        getTheme().setEnabled(true);
        getTheme().setThemeIndex(1);
        getTheme().setThemeName("my7");
        getLimit().setMaxCount(5);
        // Any field not set here keeps its Java default: false for booleans, zero for ints and
        // null for strings.
        getHidePasswordSettings().setEnabled(false);
    }

}
