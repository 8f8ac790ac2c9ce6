/*
 * Keeps a UUID-to-callback map for outstanding requests and installs a ReplyListener on the
 * connection to fire those callbacks. sendWithTimeout pairs TimeoutManager.startRequest with a
 * RoutedCallback, so both sides track the same UUID. The static accessors let the package's
 * listener and callbacks reach the shared map and TimeoutManager.
 */
package com.evralin.d.callbacks;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.Connection;
import com.evralin.utils.QnUuid;

import java.util.Enumeration;
import java.util.Hashtable;

public class ResponseRouter {
    public ResponseRouter(Connection connection, TimeoutManager timeoutManager, EventSource2 source) {

        timeouts = timeoutManager;
        listener = new ReplyListener(this, source);
        connection.addListener(listener);
    }

    public void register(QnUuid uuid, ResponseCallback callback)
    {
        // Registering a UUID that is already present replaces its callback, and Hashtable throws
        // on a null UUID or a null callback.
        callbacks.put(uuid, callback);
    }

    public void failAll()
    {
        // Every registered callback receives onResult, and only then is the map emptied.
        for(Enumeration e = callbacks.elements(); e.hasMoreElements(); ) {
            ResponseCallback next = (ResponseCallback)e.nextElement();
            next.onResult();
        }
        callbacks.clear();
    }

    public void sendWithTimeout(QnUuid requestQn, String lock, String ack, Runnable timeoutTimer) {
        timeouts.startRequest(requestQn, lock, ack);
        register(requestQn, new RoutedCallback(this, requestQn, timeoutTimer));
    }

    public void removeRequest(QnUuid requestQn) {
        timeouts.removeRequest(requestQn);
    }

    private Hashtable callbacks = new Hashtable();
    private TimeoutManager timeouts;
    private ReplyListener listener;

    static Hashtable getCallbacks(ResponseRouter responseRouter) {
        return responseRouter.callbacks;
    }

    static TimeoutManager getTimeouts(ResponseRouter responseRouter) {
        return responseRouter.timeouts;
    }

}
