/*
 * On every global layout, measures the soft keyboard as the gap between the root view's height and
 * the visible frame's bottom, then updates EmoticonsKeyboard. It closes the popup when the
 * keyboard appears or shrinks, stores the new height, and reopens a popup saved in instance state.
 */
package com.evralin.emoticonskeyboard;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final EmoticonsKeyboard keyboard;

    KeyboardHeightListener(EmoticonsKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        keyboard.rootLayout.getWindowVisibleDisplayFrame(r);
        int heightDiff = keyboard.rootLayout.getRootView().getHeight() - r.bottom;

        int diff = keyboard.lastKeyboardHeight - heightDiff;
        // A drop of more than 50 px since the last measure, for example 700 to 0, means the
        // keyboard closed, so the popup closes too.
        if (diff > 50) {
            keyboard.popup.dismiss();
        }

        keyboard.lastKeyboardHeight = heightDiff;

        // A gap above 100 px counts as the keyboard being up; the popup gives way and keeps its
        // height.
        if (heightDiff > 100) {
            keyboard.popup.dismiss();

            keyboard.keyboardShown = true;
            keyboard.setKeyboardHeight(heightDiff);
        } else {
            keyboard.keyboardShown = false;
        }

        // This runs once after a restore, after the height is known.
        if (keyboard.restorePopup) {
            keyboard.showPopup();
            int category = keyboard.categories.getSelectedCategory();
            String categoryName = keyboard.categories.getCategoryName(category);
            keyboard.tabHost.setCurrentTabByTag(categoryName);
            keyboard.onTabChanged(categoryName);

            keyboard.restorePopup = false;
        }
    }

}
