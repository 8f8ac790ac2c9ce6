/*
 * Connects a dialog button's View click to a DialogInterface listener. onClick first passes the
 * dialog and the stored BUTTON_* value to the listener and only then dismisses, so the listener
 * still sees the dialog open. With a null listener the click only dismisses.
 */
package com.evralin.commons;

import android.content.DialogInterface;
import android.view.View;

/**
 * Click on a BaseDialogBuilder button: reports the button to its listener, then dismisses the
 * dialog.
 */
final class DialogButtonListener implements View.OnClickListener {
    final BaseDialog dialog;
    final int which;
    final DialogInterface.OnClickListener listener;

    DialogButtonListener(BaseDialog dialog, int which, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.which = which;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(dialog, which);
        }
        dialog.dismiss();
    }
}
