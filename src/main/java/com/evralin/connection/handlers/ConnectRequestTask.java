/*
 * Runnable that, when run, starts the owner's state helper with the owner's password holder and
 * the result of copy() on its account.
 */
package com.evralin.connection.handlers;

class ConnectRequestTask implements Runnable {
    private final Credentials owner;

    ConnectRequestTask(Credentials owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Credentials.getStateHelperField(owner).startWithEvent(Credentials.getPasswordHolder(owner), Credentials.getAccountField(owner).copy());
    }
}
