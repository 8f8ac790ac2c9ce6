/*
 * Packet handler created by ResponseRouter that matches incoming network events to registered
 * ResponseCallbacks and dispatches them. Each handler takes the callback out of the router's map
 * before using it, so a callback normally fires once. The processing-started event is the
 * exception: it puts a pending callback back and arms a timeout through the router's
 * TimeoutManager. Results and processing-started events are looked up by the message UUID, while
 * acks and failures derive the UUID from an endpoint through NetworkEvents.uuidFromProtocol.
 */
package com.evralin.d.callbacks;

import com.evralin.events.EventSource2;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.packet.AckMessage;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.FailurePacket;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.PacketHandler;
import com.evralin.network.packet.ResultMessage;
import com.evralin.network.packet.RoutedMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;

class ReplyListener extends PacketHandler {
    private final ResponseRouter router;

    public ReplyListener(ResponseRouter responseRouter, EventSource2 eventSource2) {

        super(eventSource2);
        router = responseRouter;
    }

    @Override
    public void visitProcessingStarted(RoutedMessage pendingMessage) {
        // The callback is removed first, so one whose isPending returns false is dropped here
        // without being notified.
        ResponseCallback callback = takeCallback(pendingMessage.getUuid());

        // A pending reply keeps the callback registered and arms its timeout
        if (callback != null && callback.isPending()) {
            ResponseRouter.getCallbacks(router).put(pendingMessage.getUuid(), callback);
            // trackTimeout wraps this runnable in an ExpiryRunnable, which calls onTimeout after
            // timeoutMs unless removeRequest has cleared the UUID by then.
            ResponseRouter.getTimeouts(router).trackTimeout(pendingMessage.getUuid(), new TimeoutRunnable(this, callback));
        }
    }

    @Override
    public void onResult(ResultMessage resultMessage) {
        ResponseCallback callback = takeCallback(resultMessage.getUuid());

        if (callback != null)
            callback.onResult();
    }

    @Override
    public void onAck(AckMessage acknowledgement) throws MalformedMsisdnException {
        ResponseCallback callback = findCallback(acknowledgement.getRouting(), acknowledgement);

        if (callback != null) {
            // The timed entry is removed before notifying, so the pending ExpiryRunnable finds
            // nothing and onTimeout does not follow the ack.
            ResponseRouter.getTimeouts(router).removeRequest(acknowledgement.getUuid());
            callback.onAck();
        }
    }

    @Override
    public void onFailure(FailurePacket failurePacket) throws MalformedMsisdnException {
        ResponseCallback callback = findCallback(failurePacket.getEndpoint(), failurePacket);

        if (callback != null)
            callback.onFailure();
    }

    /**
     * Looks the callback up by the UUID derived from the endpoint rather than from the message;
     * the declared MalformedMsisdnException propagates to the caller.
     */
    private ResponseCallback findCallback(Endpoint2 endpoint, Object obj) throws MalformedMsisdnException {
        Object message = obj;
        Endpoint2 endpoint2 = endpoint;
        Connection.requireMemberNonNull(message, "message uuid", endpoint2);
        return takeCallback(NetworkEvents.uuidFromProtocol(endpoint2));
    }

    private ResponseCallback takeCallback(QnUuid uuid) {
        ResponseCallback callback;
        // Hashtable rejects null keys, so a null UUID returns no callback instead of throwing.
        if (uuid == null) {
            callback = null;
        } else {
            callback = (ResponseCallback) ResponseRouter.getCallbacks(router).get(uuid);
            if (callback != null)
                ResponseRouter.getCallbacks(router).remove(uuid);
        }
        return callback;
    }
}
