/*
 * Entry action of WAITING_FOR_SERVER_READY. With server wait turned off, it signals serverReady
 * itself, moving straight to CONNECTED.
 */
package com.evralin.network;

class ServerReadyEntryAction implements Runnable {

    private final ConnectionStateMachine machine;

    ServerReadyEntryAction(ConnectionStateMachine machine) {
        this.machine = machine;
    }

    public void run() {
        if (!ConnectionStateMachine.isServerWaitEnabled(machine)) {
            machine.processSignal(ConnectionStateMachine.getServerReadyEvent(machine));
        }
    }

}
