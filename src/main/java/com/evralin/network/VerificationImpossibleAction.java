/*
 * Action on the transition taken when a certificate cannot be verified. It fires ErrorEvent(5)
 * with the server name from onCertificateVerificationImpossible and leaves the retry delay
 * unchanged.
 */
package com.evralin.network;

import com.evralin.network.packet.ErrorEvent;

class VerificationImpossibleAction implements Runnable {

    private final ConnectionStateMachine machine;

    private final ConnectionHandler listener;

    VerificationImpossibleAction(ConnectionStateMachine machine, ConnectionHandler listener) {
        this.machine = machine;
        this.listener = listener;
    }

    public void run() {
        listener.fire(new ErrorEvent(5, ConnectionStateMachine.getServerName(machine)));
    }

}
