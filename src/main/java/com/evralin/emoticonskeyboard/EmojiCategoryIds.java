package com.evralin.emoticonskeyboard;

/**
 * Holds integer constants named after emoji categories and keyboard heights; they are final
 * compile-time values.
 */
public final class EmojiCategoryIds {
    public static final int emoji_emoticons = 2131558405;
    public static final int emoji_nature = 2131558400;
    public static final int emoji_symbols = 2131558401;

    public static final int emoji_faces = 2131558402;
    public static final int emoji_objects = 2131558403;
    public static final int emoji_places = 2131558404;

    public static final int keyboard_heights = 2131558406;
}
