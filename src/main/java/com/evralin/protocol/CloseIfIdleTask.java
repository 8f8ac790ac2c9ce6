/*
 * Runs on the pool scheduler after an idle check fires: if the handler is still connected, it
 * disconnects it and fires a MessageRouter event from the owning connection.
 */
package com.evralin.protocol;

class CloseIfIdleTask implements Runnable {

    private final IdleCheckTask idleCheck;

    CloseIfIdleTask(IdleCheckTask idleCheck) {
        this.idleCheck = idleCheck;
    }

    @Override
    public void run() {
        if (IdleCheckTask.getConnection(idleCheck).isConnected()) {
            IdleCheckTask.getConnection(idleCheck).disconnect();
            IdleCheckTask.getOwner(idleCheck).fire(new MessageRouter());
        }
    }
}
