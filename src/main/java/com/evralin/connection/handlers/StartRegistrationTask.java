/*
 * Fires a failed-provisioning message with null heading and text. It runs when the user declines
 * to retry registration.
 */
package com.evralin.connection.handlers;

class StartRegistrationTask implements Runnable {
    private final ConnectionManager owner;

    StartRegistrationTask(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fire(new ProvisioningFailedMessage(null, null));
    }
}
