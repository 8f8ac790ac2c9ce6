/*
 * Runs after a contact is picked while transfers are pending: it hands the pending work to the
 * conversation router for the selected contact's user id, then closes the host activity if one is
 * still attached.
 */
package com.evralin.commons;

import android.app.Activity;

class ContactFinishRunnable implements Runnable {
    final ContactItemClickListener3 itemClickListener;

    ContactFinishRunnable(ContactItemClickListener3 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void run() {
        this.itemClickListener.fragment.conversationRouter.completePendingWithJob(this.itemClickListener.fragment.selectedContact.getUserId());
        Activity host = this.itemClickListener.fragment.getHostActivity();
        if (host != null) {
            host.finish();
        }
    }
}
