/*
 * Closes the emoji popup when the user taps the text field; if the popup is already hidden, the
 * tap does nothing.
 */
package com.evralin.emoticonskeyboard;

import android.view.View;

class EditClickListener implements View.OnClickListener {

    final EmoticonsKeyboard keyboard;

    EditClickListener(EmoticonsKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View view) {
        if (keyboard.popup.isShowing()) {
            keyboard.popup.dismiss();
        }
    }

}
