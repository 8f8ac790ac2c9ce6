/*
 * Handles a tap on a contact row. It selects the contact by the row id, then picks one action in
 * priority order: finish a pending transfer, open a pending request, show the context menu or show
 * the contact menu. Afterwards it clears the contact's new flag.
 */
package com.evralin.commons;

import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener3 implements AdapterView.OnItemClickListener {
    final PhonebookBaseFragment fragment;

    ContactItemClickListener3(PhonebookBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row id is used as the adapter position. selectContact returns false for -1, for
        // out-of-range positions and for non-contact items, and then the tap does nothing.
        if (this.fragment.selectContact((int) id)) {
            if (this.fragment.conversationRouter.hasPendingTransfers()) {
                ContactFinishRunnable cmd = new ContactFinishRunnable(this);
                // A contact already using the app finishes at once. Otherwise the join
                // confirmation is shown, with the finish runnable passed along.
                if (this.fragment.rosterPresenter.isUsedByApp(this.fragment.selectedContact)) {
                    cmd.run();
                } else {
                    this.fragment.messageSender.confirmJoin(this.fragment.selectedContact, cmd);
                }
            } else if (this.fragment.selectedContact.isPendingConfirmation()) {
                if (!this.fragment.rosterPresenter.isRestricted()) {
                    this.fragment.showContactRequest(this.fragment.selectedContact.getUserId());
                }
            } else if (this.fragment.selectedContact.isUnconfirmed() || (!this.fragment.rosterPresenter.isUsedByApp(this.fragment.selectedContact) && (!this.fragment.rosterPresenter.hasMobile(this.fragment.selectedContact) || this.fragment.selectedContact.isSuspended()))) {
                this.fragment.showContextMenu(view);
            } else {
                this.fragment.showContactMenu(view, this.fragment.selectedContact);
            }
            // Runs after whichever branch was taken, so opening a contact clears its new badge and
            // pushes the change through updatePresence.
            if (this.fragment.selectedContact.isNew()) {
                this.fragment.selectedContact.setNew(false);
                this.fragment.rosterPresenter.updatePresence(this.fragment.selectedContact);
            }
        }
    }
}
