/*
 * Transition action run when a token is rejected. It drops the oldest token and fires
 * CheckResultMessage(4) once the list is empty.
 */
package com.evralin.connection.handlers;

class RemoveTokenTask implements Runnable {
    private final ConnectionManager owner;

    RemoveTokenTask(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (ConnectionManager.getPendingTokens(this.owner).size() > 0) {
            ConnectionManager.getPendingTokens(this.owner).removeElementAt(0);
        }

        // This also fires when the list was already empty on entry. Example: [A] becomes empty and
        // fires; [A, B] leaves [B] and does not fire.
        if (ConnectionManager.getPendingTokens(this.owner).size() == 0) {
            this.owner.fire(new CheckResultMessage(4));
        }

    }
}
