/*
 * Stores the attempt count as the provisioning flow type, then fires SyncCompleteMessage. It runs
 * when the server reports that a temporary password was sent.
 */
package com.evralin.connection.handlers;

class RetryPasswordTask implements Runnable {
    private final ConnectionManager owner;

    RetryPasswordTask(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Credentials.setProvisioningFlowType(ConnectionManager.getAttempts(this.owner));
        this.owner.fire(new SyncCompleteMessage());
    }
}
