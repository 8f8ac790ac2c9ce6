/*
 * Callbacks for connection outcomes and state changes; NetworkListenerDispatcher hands each call
 * to an implementation through queued tasks.
 */
package com.evralin.network;

public interface ConnectionEventListener {
    void onConnected();

    void onError(String error);

    void onMessage(String message);

    void onSessionEnded();

    void onSessionStarted();

    void onStateChanged(boolean connected, Connection connection);
}
