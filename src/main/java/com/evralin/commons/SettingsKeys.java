/*
 * Re-exports R.attr ids as public constants, so callers can name the attributes without referring
 * to R. Each value is an attribute id to be resolved against the current theme, for example with
 * Theme.resolveAttribute, which yields the drawable, color or style that theme assigns. The id
 * itself is not a resource to load directly.
 */
package com.evralin.commons;

/**
 * Exposes the theme attributes (R.attr ids) the screens resolve against the current theme.
 */
public final class SettingsKeys {
    /**
     * Each constant takes the id of the attribute with exactly the same name, so renaming an
     * attribute in the resources requires the same change here, or the build fails.
     */
    public static final int myEngimaAttachmentFile = R.attr.myEngimaAttachmentFile;
    public static final int myEngimaAttachmentImage = R.attr.myEngimaAttachmentImage;
    public static final int myEngimaAttachmentPlaySound = R.attr.myEngimaAttachmentPlaySound;
    public static final int myEngimaAttachmentRecordSound = R.attr.myEngimaAttachmentRecordSound;
    public static final int myEngimaAttachmentVideo = R.attr.myEngimaAttachmentVideo;
    /**
     * If a theme does not set one of these attributes, resolveAttribute returns false for it, so
     * either the caller handles that case or every theme in use sets the attribute.
     */
    public static final int myEnigmaAboutScreenTheme = R.attr.myEnigmaAboutScreenTheme;
    public static final int myEnigmaBackgroundDrawable1 = R.attr.myEnigmaBackgroundDrawable1;
    public static final int myEnigmaBackgroundFallbackColor = R.attr.myEnigmaBackgroundFallbackColor;
    public static final int myEnigmaChatAndSmsTabIcon = R.attr.myEnigmaChatAndSmsTabIcon;
    public static final int myEnigmaContactListTabSelectedBackground = R.attr.myEnigmaContactListTabSelectedBackground;
    public static final int myEnigmaContactListTabSelectedText = R.attr.myEnigmaContactListTabSelectedText;
    public static final int myEnigmaContactListTabUnselectedBackground = R.attr.myEnigmaContactListTabUnselectedBackground;
    public static final int myEnigmaContactListTabUnselectedText = R.attr.myEnigmaContactListTabUnselectedText;
    public static final int myEnigmaContactTabIcon = R.attr.myEnigmaContactTabIcon;
    public static final int myEnigmaDefaultAvatarIcon = R.attr.myEnigmaDefaultAvatarIcon;
    public static final int myEnigmaGroupIcon = R.attr.myEnigmaGroupIcon;
    public static final int myEnigmaListItemSelectedBackground = R.attr.myEnigmaListItemSelectedBackground;
    public static final int myEnigmaMy7TabIcon = R.attr.myEnigmaMy7TabIcon;
    public static final int myEnigmaOfflineIcon = R.attr.myEnigmaOfflineIcon;
    public static final int myEnigmaOnlineIcon = R.attr.myEnigmaOnlineIcon;
    public static final int myEnigmaPartialBackground = R.attr.myEnigmaPartialBackground;
    public static final int myEnigmaQuickActionOfflineIcon = R.attr.myEnigmaQuickActionOfflineIcon;
    public static final int myEnigmaQuickActionOnlineIcon = R.attr.myEnigmaQuickActionOnlineIcon;
    public static final int myEnigmaRegistrationTheme = R.attr.myEnigmaRegistrationTheme;
    public static final int myEnigmaSettings = R.attr.myEnigmaSettings;
    public static final int myEnigmaTextLabelDimmed = R.attr.myEnigmaTextLabelDimmed;
    public static final int myEnigmaTextLabelNormal = R.attr.myEnigmaTextLabelNormal;
}
