/*
 * Entry action of the secondary-password error state. If tokens remain, it posts
 * secondaryPasswordGiven to check the next one; otherwise it posts manual activation to wait for
 * new input.
 */
package com.evralin.connection.handlers;

class ContinueTokenTask implements Runnable {
    private final ConnectionManager owner;

    ContinueTokenTask(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (ConnectionManager.getPendingTokens(this.owner).size() > 0) {
            this.owner.transition(ConnectionManager.getSecondaryPasswordGiven(this.owner));
        } else {
            this.owner.transition(ConnectionManager.getManualActivation(this.owner));
        }

    }
}
