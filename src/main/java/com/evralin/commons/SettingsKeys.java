package com.evralin.commons;

/**
 * Static aliases for the theme attribute ids in R.attr that the screens resolve against the current
 * theme (QnApplication.resolveThemeAttr). Each value is a compile-time copy of the matching R.attr
 * field.
 */
public final class SettingsKeys {
    public static final int myEnigmaAboutScreenTheme = R.attr.myEnigmaAboutScreenTheme;
    public static final int myEnigmaBackgroundDrawable1 = R.attr.myEnigmaBackgroundDrawable1;
    public static final int myEnigmaBackgroundFallbackColor = R.attr.myEnigmaBackgroundFallbackColor;
    public static final int myEnigmaDefaultAvatarIcon = R.attr.myEnigmaDefaultAvatarIcon;
    public static final int myEnigmaGroupIcon = R.attr.myEnigmaGroupIcon;
    public static final int myEnigmaOfflineIcon = R.attr.myEnigmaOfflineIcon;
    public static final int myEnigmaOnlineIcon = R.attr.myEnigmaOnlineIcon;
    public static final int myEnigmaPartialBackground = R.attr.myEnigmaPartialBackground;
    public static final int myEnigmaSettings = R.attr.myEnigmaSettings;
    public static final int myEnigmaChatAndSmsTabIcon = R.attr.myEnigmaChatAndSmsTabIcon;
    public static final int myEnigmaContactTabIcon = R.attr.myEnigmaContactTabIcon;
    public static final int myEnigmaListItemSelectedBackground = R.attr.myEnigmaListItemSelectedBackground;
    public static final int myEnigmaMy7TabIcon = R.attr.myEnigmaMy7TabIcon;
    public static final int myEnigmaRegistrationTheme = R.attr.myEnigmaRegistrationTheme;
}
