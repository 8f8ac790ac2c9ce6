/*
 * Runnable that fires an ErrorEvent with code 2 and the state machine's host name on its
 * ConnectionHandler; the host name is read when run executes, not when the task is built.
 */
package com.evralin.network;

import com.evralin.network.packet.ErrorEvent;

class ErrorNotifyTask implements Runnable {
    private final ConnectionHandler handler;
    private final ConnectionStateMachine manager;

    ErrorNotifyTask(ConnectionStateMachine manager, ConnectionHandler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.fire(new ErrorEvent(2, ConnectionStateMachine.getHostName(this.manager)));
    }
}
