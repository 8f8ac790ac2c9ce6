/*
 * Runnable that, when run, asks the owning Credentials to show its error message.
 */
package com.evralin.connection.handlers;

class SessionResetTask implements Runnable {
    private final Credentials owner;

    SessionResetTask(Credentials owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showErrorMessage();
    }
}
