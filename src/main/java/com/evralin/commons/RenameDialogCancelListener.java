/*
 * Negative button of the rename dialog: it closes the dialog group and leaves the contact's name
 * unchanged.
 */
package com.evralin.commons;

import android.content.DialogInterface;

class RenameDialogCancelListener implements DialogInterface.OnClickListener {
    final RenameContactDialogHelper owner;

    RenameDialogCancelListener(RenameContactDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.dialog.closeGroup();
    }
}
