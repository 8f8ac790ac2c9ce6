package com.evralin.commons;

/**
 * Tag the contact.
 */
class ContactTagRunnable implements Runnable {

    /**
     * The tag is read from this entry only when run, not when the runnable is built.
     */
    final com.evralin.commons.calls.CallModel callEntry;
    final CallActivity owner;

    ContactTagRunnable(CallActivity owner, com.evralin.commons.calls.CallModel callEntry) {
        this.owner = owner;
        this.callEntry = callEntry;
    }

    @Override
    public void run() {
        // The tag is read at run time, so a tag changed after construction is the one applied.
        owner.tagContact(callEntry.getTag());
    }
}
