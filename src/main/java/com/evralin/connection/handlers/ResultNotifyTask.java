/*
 * Runnable that moves the owner's state machine to the logout request when the app is persistently
 * offline, and to the online request otherwise. The check is made at run time, not at
 * construction.
 */
package com.evralin.connection.handlers;

class ResultNotifyTask implements Runnable {
    private final Credentials owner;

    ResultNotifyTask(Credentials owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (Credentials.isPersistentlyOffline()) {
            this.owner.transition(Credentials.getLogoutRequestEvent(this.owner));
        } else {
            this.owner.transition(Credentials.getOnlineRequestEvent(this.owner));
        }
    }
}
