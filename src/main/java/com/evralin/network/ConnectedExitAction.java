/*
 * Exit action of CONNECTED that keeps retries at least 5000 ms after the last connect and stops
 * pinging.
 */
package com.evralin.network;

class ConnectedExitAction implements Runnable {

    private final ConnectionStateMachine machine;

    private final ConnectionHandler listener;

    ConnectedExitAction(ConnectionStateMachine machine, ConnectionHandler listener) {
        this.machine = machine;
        this.listener = listener;
    }

    public void run() {
        // The clamp at 0 keeps a clock moved backwards from pushing the delay above 5000; for
        // example, leaving after 1200 ms sets the delay to 3800.
        long dt = Math.max(System.currentTimeMillis() - ConnectionStateMachine.getConnectedAt(machine), 0L);
        // keep the next attempt at least 5 s after the last successful connect
        if (dt < 5000L) {
            ConnectionStateMachine.setRetryDelay(machine, (int)(5000L - dt));
        }
        listener.cancelPing();
    }
}
