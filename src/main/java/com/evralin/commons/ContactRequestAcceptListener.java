/*
 * Accept button of the contact request popup: closes the dialog group, then adds the requesting
 * contact by user id through the roster presenter.
 */
package com.evralin.commons;

import android.view.View;

class ContactRequestAcceptListener implements View.OnClickListener {
    final ContactRequestDialogHelper owner;

    ContactRequestAcceptListener(ContactRequestDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.dialog.closeGroup();
        this.owner.fragment.rosterPresenter.addContact(this.owner.contact.getUserId());
    }
}
