/*
 * Exposes array resource ids from R under fixed names for other classes. ThemeList reads
 * themeCodeNames and themeStyles together, so both must list the themes in the same order.
 */
package com.evralin.commons;

public final class ResourceIds {
    public static final int emoji_emoticons = R.array.emoji_emoticons;
    public static final int emoji_faces = R.array.emoji_faces;
    public static final int emoji_nature = R.array.emoji_nature;
    public static final int emoji_objects = R.array.emoji_objects;
    public static final int emoji_places = R.array.emoji_places;
    public static final int emoji_symbols = R.array.emoji_symbols;
    public static final int keyboard_heights = R.array.keyboard_heights;
    public static final int themeCodeNames = R.array.themeCodeNames;
    public static final int themeDisplayNames = R.array.themeDisplayNames;
    public static final int themeStyles = R.array.themeStyles;
}
