/*
 * Whenever the popup closes, hides the container that reserved its space and saves the recent
 * emojis.
 */
package com.evralin.emoticonskeyboard;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final EmoticonsKeyboard keyboard;

    PopupDismissListener(EmoticonsKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onDismiss() {
        keyboard.keyboardContainer.setVisibility(View.GONE);
        keyboard.categories.saveRecents();
    }

}
