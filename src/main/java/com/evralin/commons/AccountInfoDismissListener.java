/*
 * Ends the account info dialog's queue entry. However the shown dialog closes, onDismiss calls
 * closeGroup on the ActionDialog it was built for, not on the DialogInterface passed in.
 */
package com.evralin.commons;

import android.content.DialogInterface;

/**
 * Completes the task queue entry of the account info dialog once it closes.
 */
final class AccountInfoDismissListener implements DialogInterface.OnDismissListener {
    final ActionDialog dialog;

    AccountInfoDismissListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        dialog.closeGroup();
    }
}
