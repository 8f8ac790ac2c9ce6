/*
 * Reads the screen width and derives the emoticon keyboard height: a dimension clamped between
 * fractions of the screen height.
 */
package com.evralin.emoticonskeyboard;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenMetrics {
    public static int getScreenWidth(Resources res) {
        return res.getDisplayMetrics().widthPixels;
    }

    public static int getKeyboardHeight(Resources res) {
        DisplayMetrics dm = res.getDisplayMetrics();

        float keyboardHeight = res.getDimension(KeyboardDimenIds.emoticons_keyboard_height);
        // getFraction scales by the screen height, so 0.4 on a 1920 px screen gives 768.
        float maxKeyboardHeight = res.getFraction(
                KeyboardHeightLimitIds.emoticons_max_keyboard_height,
                dm.heightPixels, dm.heightPixels);
        float minKeyboardHeight =
                res.getFraction(KeyboardHeightLimitIds.emoticons_min_keyboard_height,
                        dm.heightPixels, dm.heightPixels);

        // A negative minimum is read again against the width and negated; for example, -0.3 on a
        // 1080 px width gives 324.
        if (minKeyboardHeight < 0) {
            minKeyboardHeight = -res.getFraction(
                    KeyboardHeightLimitIds.emoticons_min_keyboard_height,
                    dm.widthPixels, dm.widthPixels);
        }

        keyboardHeight = Math.min(keyboardHeight, maxKeyboardHeight);
        // Applied last, so the minimum wins if it exceeds the maximum.
        keyboardHeight = Math.max(keyboardHeight, minKeyboardHeight);

        return (int) keyboardHeight;
    }
}
