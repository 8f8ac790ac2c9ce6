/*
 * Runnable that shows a device-activation-failed dialog saying the server reported wrong
 * credentials, with an OK button, no second button and no response listener.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class ErrorDialogTask implements Runnable {
    private final Credentials owner;

    ErrorDialogTask(Credentials owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialogs.sendRequest(LocalizedStrings.getDeviceActivationFailed(), LocalizedStrings.getWrongCredentialsReportedByServer(), LocalizedStrings.getOk(), null, null);
    }
}
