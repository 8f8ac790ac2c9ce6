/*
 * Decides whether to reconnect. With auto-reconnect on, it feeds the connection-needed event to
 * the state machine. Otherwise it releases the CPU lock and resets the retry delay to 0, so the
 * next scheduled attempt runs at once.
 */
package com.evralin.network;

class ReconnectTask implements Runnable {
    private final ConnectionStateMachine manager;

    ReconnectTask(ConnectionStateMachine manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (ConnectionStateMachine.isAutoReconnect(this.manager)) {
            this.manager.processSignal(ConnectionStateMachine.getConnectionNeededEvent(this.manager));
            return;
        }
        ConnectionStateMachine.getCpuLock(this.manager).release();
        ConnectionStateMachine.setRetryDelay(this.manager, 0);
    }
}
