/*
 * Runnable that, when run, asks its owning Credentials to hide the progress indicator.
 */
package com.evralin.connection.handlers;

class ClearStateTask implements Runnable {
    private final Credentials owner;

    ClearStateTask(Credentials owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.hideProgress();
    }
}
