/*
 * Fires a failed-provisioning message with the registration-failed heading and the owner's mode
 * title. The title is empty unless mode is 2, 3 or 4.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class ReportFailureTask2 implements Runnable {
    private final ConnectionManager owner;

    ReportFailureTask2(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fire(new ProvisioningFailedMessage(LocalizedStrings.getRegistrationFailed(), ConnectionManager.getModeTitle(this.owner)));
    }
}
