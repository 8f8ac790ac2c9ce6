package com.evralin.emoticonskeyboard;

import android.view.View;

/**
 * Passes clicks on the toggle button to EmoticonsKeyboard.toggle, which opens or closes the emoji
 * popup.
 */
class PopupToggleListener implements View.OnClickListener {

    final EmoticonsKeyboard keyboard;

    PopupToggleListener(EmoticonsKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.toggle();
    }

}
