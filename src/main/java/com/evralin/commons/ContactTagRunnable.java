/*
 * When run, asks the owning activity to remove the call view registered under the call's tag.
 */
package com.evralin.commons;

/**
 * Tag the contact.
 */
class ContactTagRunnable implements Runnable {

    final com.evralin.commons.calls.ActiveCall callEntry;
    final CallListActivity owner;

    ContactTagRunnable(CallListActivity owner, com.evralin.commons.calls.ActiveCall callEntry) {
        this.owner = owner;
        this.callEntry = callEntry;
    }

    @Override
    public void run() {
        owner.removeCallView(callEntry.getTag());
    }
}
