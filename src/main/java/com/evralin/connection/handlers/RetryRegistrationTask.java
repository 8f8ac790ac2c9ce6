/*
 * Stores the attempt count as the provisioning flow type, then fires a registration status
 * carrying the owner's errorCode and current user. It runs on registration acknowledgement.
 */
package com.evralin.connection.handlers;

class RetryRegistrationTask implements Runnable {
    private final ConnectionManager owner;

    RetryRegistrationTask(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Credentials.setProvisioningFlowType(ConnectionManager.getAttempts(this.owner));
        this.owner.fire(new RegistrationStatusMessage(this.owner.errorCode, this.owner.getCurrentUser()));
    }
}
