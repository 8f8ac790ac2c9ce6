/*
 * On a button click, passes the text of the owner's nameEdit, keyed by the contact's user id, to
 * rosterPresenter.setStatusNote, then calls closeGroup on the owner's dialog.
 */
package com.evralin.commons;

import android.content.DialogInterface;

/**
 * Confirm stores the typed name as the contact's label and closes the dialog.
 */
class RenameConfirmListener implements DialogInterface.OnClickListener {
    final RenameContactDialogHelper owner;

    RenameConfirmListener(RenameContactDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.fragment.rosterPresenter.setStatusNote(this.owner.contact.getUserId(), this.owner.nameEdit.getText().toString());
        this.owner.dialog.closeGroup();
    }
}
