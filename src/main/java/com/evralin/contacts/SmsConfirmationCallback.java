/*
 * Listener for the invite confirmation dialog. When the dialog reports true, it calls
 * bm.showSmsConfirmation with the stored addresses and message, which sends the SMS invites; false
 * does nothing.
 */
package com.evralin.contacts;

import com.evralin.core.commands.CommandListener;

import java.util.Vector;

class SmsConfirmationCallback extends CommandListener {

    private final bm manager;
    private final Vector contacts;
    private final String message;

    SmsConfirmationCallback(bm manager, Vector friendsAddresses,
            String smsMessage) {
        this.manager = manager;
        this.contacts = friendsAddresses;
        this.message = smsMessage;
    }

    @Override
    public void onToggle(boolean value) {
        if (value) {
            bm.showSmsConfirmation(manager, contacts, message);
        }
    }
}
