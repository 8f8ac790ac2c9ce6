package com.evralin.emoticonskeyboard;

/**
 * Holds integer constants named after the maximum and minimum keyboard heights.
 */
public final class KeyboardHeightLimitIds {
    public static final int emoticons_max_keyboard_height = 2131492864;
    public static final int emoticons_min_keyboard_height = 2131492865;
}
