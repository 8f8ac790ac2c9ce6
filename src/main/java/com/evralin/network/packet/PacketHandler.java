/*
 * Adapts the message visitor to reply listeners. Each visit overload for results, acknowledgements
 * and notifications forwards to an overridable hook, while failures reach onFailure straight from
 * FailurePacket.dispatch. Subclasses pass the event source up to NullMessageVisitor.
 */
package com.evralin.network.packet;

import com.evralin.events.EventSource2;
import com.evralin.recipient.MalformedMsisdnException;

/**
 * Listener for the replies to a request: results, acknowledgements, failures and session
 * notifications. Subclasses override the hooks they care about; each hook does nothing by
 * default.
 */
public abstract class PacketHandler extends NullMessageVisitor {

    protected PacketHandler(EventSource2 eventSource) {
        super(eventSource);
    }

    public void onResult(ResultMessage message) throws MalformedMsisdnException {
    }

    public void onAck(AckMessage message) throws MalformedMsisdnException {
    }

    public void onFailure(FailurePacket packet) throws MalformedMsisdnException {
    }

    /**
     * Notifications of type 110 reach this hook through visit(NotificationMessage).
     */
    public void onMessage(NotificationMessage message) throws MalformedMsisdnException {
    }

    @Override
    public void visit(ResultMessage message) throws MalformedMsisdnException {
        // A MalformedMsisdnException from onResult propagates to whoever drives the visit.
        onResult(message);
    }

    /**
     * visit(AckMessage) may not throw, so a malformed acknowledgement is logged here, the way
     * BaseObserver logs the other packets.
     */
    @Override
    public void visit(AckMessage message) {
        try {
            onAck(message);
        } catch (MalformedMsisdnException e) {
            // Only the exception text is logged, and the exception does not reach the caller.
            log.error("Malformed protocol message: " + e.getMessage());
        }
    }

    @Override
    public void visit(NotificationMessage message) throws MalformedMsisdnException {
        onMessage(message);
    }
}
