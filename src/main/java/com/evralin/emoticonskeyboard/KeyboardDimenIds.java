package com.evralin.emoticonskeyboard;

/**
 * Holds integer constants named after keyboard and suggestion-strip heights.
 */
public final class KeyboardDimenIds {
    public static final int emoticons_keyboard_height = 2131427329;
    public static final int emoticons_suggestions_strip_height = 2131427328;
}
