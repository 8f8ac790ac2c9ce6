/*
 * Runs when CONNECTING moves to WAITING_FOR_NEEDING_CONNECTION on a wrong certificate. It raises
 * the retry delay to 300000 and reports an error carrying the server name that onCertificateWrong
 * stored.
 */
package com.evralin.network;

import com.evralin.network.packet.ErrorEvent;

class CertificateWrongAction implements Runnable {

    private final ConnectionStateMachine machine;

    private final ConnectionHandler listener;

    CertificateWrongAction(ConnectionStateMachine machine, ConnectionHandler listener) {
        this.machine = machine;
        this.listener = listener;
    }

    public void run() {
        ConnectionStateMachine.setRetryDelay(machine, 300000);
        listener.fire(new ErrorEvent(5, ConnectionStateMachine.getServerName(machine)));
    }

}
