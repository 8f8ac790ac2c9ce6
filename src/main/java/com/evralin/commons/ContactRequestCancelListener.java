/*
 * A cancel of the contact request popup only closes the dialog group and does nothing else with
 * the request.
 */
package com.evralin.commons;

import android.content.DialogInterface;

class ContactRequestCancelListener implements DialogInterface.OnCancelListener {
    final ContactRequestDialogHelper owner;

    ContactRequestCancelListener(ContactRequestDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.owner.dialog.closeGroup();
    }
}
