/*
 * Adapts the message visitor to upload listeners. Deferred visits of report and count packets go
 * to the two handle overloads, and routed and extra messages both funnel into the single
 * onMessage(Packet) hook, so one override sees both kinds.
 */
package com.evralin.network.packet;

import com.evralin.events.EventSource2;
import com.evralin.recipient.MalformedMsisdnException;

/**
 * Listener for upload reports and counts, and for the packets a connection hands to its
 * acknowledgement listeners (types 139 and 140). Subclasses override the hooks they care about;
 * each hook does nothing by default.
 */
public abstract class PacketListener extends NullMessageVisitor {

    protected PacketListener(EventSource2 eventSource) {
        super(eventSource);
    }

    public void handle(ReportPacket packet) throws MalformedMsisdnException {
    }

    public void handle(CountPacket packet) throws MalformedMsisdnException {
    }

    /**
     * Receives both RoutedMessage and ExtraMessage, so an override must tell them apart by their
     * runtime type.
     */
    public void onMessage(Packet packet) throws MalformedMsisdnException {
    }

    @Override
    public void visitLater(ReportPacket packet) throws MalformedMsisdnException {
        handle(packet);
    }

    @Override
    public void visitLater(CountPacket packet) throws MalformedMsisdnException {
        handle(packet);
    }

    @Override
    public void visitProcessingStarted(RoutedMessage message) throws MalformedMsisdnException {
        // A routed message reaches listeners through the processing-started visit, not through a
        // plain visit overload.
        onMessage(message);
    }

    @Override
    public void visit(ExtraMessage message) throws MalformedMsisdnException {
        onMessage(message);
    }
}
