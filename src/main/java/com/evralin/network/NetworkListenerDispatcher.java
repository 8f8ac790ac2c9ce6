/*
 * Defers listener callbacks. Each public method wraps its call in a notifier task that holds this
 * dispatcher, and submits that task to the TaskExecutor. handlerOf lets those tasks reach the
 * wrapped ConnectionEventListener, so the listener runs wherever the executor runs its tasks.
 */
package com.evralin.network;

import com.evralin.events.TaskExecutor;

public class NetworkListenerDispatcher {
    private final ConnectionEventListener listener;
    private final TaskExecutor taskExecutor;

    /**
     * Gives package code that holds only the dispatcher access to the wrapped listener.
     */
    static ConnectionEventListener handlerOf(NetworkListenerDispatcher dispatcher) {
        return dispatcher.listener;
    }

    public NetworkListenerDispatcher(ConnectionEventListener listener, TaskExecutor taskExecutor) {
        this.listener = listener;
        this.taskExecutor = taskExecutor;
    }

    public void onConnected() {
        this.taskExecutor.submit(new ConnectedNotifier(this));
    }

    public void onStateChanged(boolean connected, Connection connection) {
        this.taskExecutor.submit(new StateChangeNotifier(this, connected, connection));
    }

    /**
     * Queues a ConnectFailedNotifier for this call.
     */
    public void onSessionStarted() {
        this.taskExecutor.submit(new ConnectFailedNotifier(this));
    }

    public void onSessionEnded() {
        this.taskExecutor.submit(new DisconnectNotifier(this));
    }

    /**
     * onMessage queues a ServerErrorNotifier and onError queues a ServerWarningNotifier, each
     * carrying the string with it.
     */
    public void onMessage(String message) {
        this.taskExecutor.submit(new ServerErrorNotifier(this, message));
    }

    public void onError(String error) {
        this.taskExecutor.submit(new ServerWarningNotifier(this, error));
    }
}
