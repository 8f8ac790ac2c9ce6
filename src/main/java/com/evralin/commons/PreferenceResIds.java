/*
 * Gathers the generated R.xml resource ids into public int constants so that other classes reach
 * preference XML through one class. The first three name authenticator, contacts and sync adapter
 * XML. Most of the rest are sections that MainSettingsFragment appends with
 * addPreferencesFromResource.
 */
package com.evralin.commons;

public final class PreferenceResIds {
    /**
     * Each value is copied from R when the class is initialized, so it matches the R field it
     * names.
     */
    public static final int authenticator = R.xml.authenticator;
    public static final int contacts = R.xml.contacts;
    public static final int syncadapter = R.xml.syncadapter;

    public static final int about_preferences = R.xml.about_preferences;
    public static final int accountinfo_preferences = R.xml.accountinfo_preferences;
    public static final int accountinfo_screen_preferences = R.xml.accountinfo_screen_preferences;
    public static final int audio_preferences = R.xml.audio_preferences;
    public static final int debugaudiopreferences = R.xml.debugaudiopreferences;
    public static final int debugpreferences = R.xml.debugpreferences;
    public static final int general_preferences = R.xml.general_preferences;
    public static final int help_preferences = R.xml.help_preferences;
    public static final int help_screen_preferences = R.xml.help_screen_preferences;
    public static final int language_preferences = R.xml.language_preferences;
    public static final int pinlock_preferences = R.xml.pinlock_preferences;
    public static final int pushnotification_preferences = R.xml.pushnotification_preferences;
    public static final int tell_friends_preferences = R.xml.tell_friends_preferences;
    public static final int theme_preferences = R.xml.theme_preferences;
}
