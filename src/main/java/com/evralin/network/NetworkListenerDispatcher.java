package com.evralin.network;

import com.evralin.core.TaskExecutor;

public class NetworkListenerDispatcher {
    private final ConnectionEventListener listener;
    private final TaskExecutor taskExecutor;

    static ConnectionEventListener getListener(NetworkListenerDispatcher dispatcher) {
        return dispatcher.listener;
    }

    public NetworkListenerDispatcher(ConnectionEventListener listener, TaskExecutor taskExecutor) {
        this.listener = listener;
        this.taskExecutor = taskExecutor;
    }

    public void onConnected() {
        this.taskExecutor.execute(new ConnectedDispatch(this));
    }

    public void onStateChanged(boolean connected, Connection connection) {
        this.taskExecutor.executeNow(new StateChangedDispatch(this, connected, connection));
    }

    public void onSessionStarted() {
        this.taskExecutor.execute(new SessionStartedDispatch(this));
    }

    public void onSessionEnded() {
        this.taskExecutor.execute(new SessionEndedDispatch(this));
    }

    public void onMessage(String message) {
        this.taskExecutor.execute(new MessageDispatch(this, message));
    }

    public void onError(String error) {
        this.taskExecutor.execute(new ErrorDispatch(this, error));
    }
}
