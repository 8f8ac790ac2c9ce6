/*
 * Discard button of the contact request popup: closes the dialog group, then asks the fragment to
 * confirm the rejection before anything is changed.
 */
package com.evralin.commons;

import android.view.View;

class ContactRequestDiscardListener implements View.OnClickListener {
    final ContactRequestDialogHelper owner;

    ContactRequestDiscardListener(ContactRequestDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.dialog.closeGroup();
        this.owner.fragment.confirmRejectRequest(this.owner.contact.getUserId());
    }
}
