/*
 * Entry action of CONNECTING_SOCKET that asks the handler to open the connection; the machine then
 * waits for socketConnects or a failure signal.
 */
package com.evralin.network;

class SocketConnectingEntryAction implements Runnable {

    private final ConnectionStateMachine machine;

    private final ConnectionHandler listener;

    SocketConnectingEntryAction(ConnectionStateMachine machine, ConnectionHandler listener) {
        this.machine = machine;
        this.listener = listener;
    }

    public void run() {
        listener.openConnection();
    }

}
