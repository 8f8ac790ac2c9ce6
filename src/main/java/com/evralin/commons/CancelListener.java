/*
 * Dialog cancel listener that runs the action supplied at construction when the dialog is
 * cancelled; LicenceDialog installs it only when it has an action.
 */
package com.evralin.commons;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final LicenceDialog dialog;
    final Runnable action;

    CancelListener(LicenceDialog dialog, Runnable action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        action.run();
    }
}
