/*
 * Posts connect and disconnect work as tasks to an event source, so the session's network calls
 * run on that source's thread instead of the caller's.
 */
package com.evralin.session2;

import com.evralin.events.EventSource2;

/**
 * Execution control for the connection state to the socket to the server.
 */
public final class SessionController
{
    private final NetworkSession session;
    private final EventSource2   dispatcher;
    
    static NetworkSession getSession( SessionController ctrl )
    {
        return ctrl.session;
    }
    
    public SessionController(NetworkSession svc, EventSource2 src)
    {
        session    = svc;
        dispatcher = src;
    }
    
    public void connectAsync(String host, String port)
    {
        // Returns at once; the connect starts only when the dispatcher runs the ConnectTask.
        dispatcher.submit(new ConnectTask(this, host, port));
    }
    
    public void disconnectAsync() {
        dispatcher.submit(new DisconnectTask(this));
    }
}
