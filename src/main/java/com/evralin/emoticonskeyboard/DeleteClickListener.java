/*
 * Makes the delete button act like the soft keyboard's backspace by sending a synthetic delete key
 * to the keyboard's EditText.
 */
package com.evralin.emoticonskeyboard;

import android.view.KeyEvent;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final EmoticonsKeyboard keyboard;

    DeleteClickListener(EmoticonsKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        // Only a key-down is sent, and the flags mark the event as coming from a soft keyboard.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0,
                0, 0, KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_SOFT_KEYBOARD);

        keyboard.editText.dispatchKeyEvent(event);
    }

}
