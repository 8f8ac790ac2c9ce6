/*
 * Packet of type 139 holding a flag and request and response Endpoint2 values. PacketVisitor
 * listeners receive it through visitProcessingStarted, and Connection.dispatch fires type 139 on
 * both the message and acknowledgement groups.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class RoutedMessage extends Packet {
    private boolean flag;
    private Endpoint2 request;
    private Endpoint2 response;

    /**
     * Takes a fresh id from QnUuid.getInstance(), while the other constructor keeps the caller's
     * id; both fix the type at 139.
     */
    public RoutedMessage() {
        super(QnUuid.getInstance());
        setType(139);
    }

    public RoutedMessage(QnUuid uuid) {
        super(uuid);
        setType(139);
    }

    public void setRequest(Endpoint2 request) {
        this.request = request;
    }

    public void setFlag(boolean value) {
        this.flag = value;
    }

    public boolean getFlag() {
        return this.flag;
    }

    public void setResponse(Endpoint2 response) {
        this.response = response;
    }

    public Endpoint2 getResponse() {
        return this.response;
    }

    /**
     * Listeners that are not PacketVisitors are skipped silently; a MalformedMsisdnException from
     * the visitor propagates to the caller.
     */
    @Override
    public void dispatch(Event unknownEvent) throws MalformedMsisdnException {
        if (unknownEvent instanceof PacketVisitor) {
            visit((PacketVisitor) unknownEvent);
        }
    }

    public void visit(PacketVisitor visitor) throws MalformedMsisdnException {
        visitor.visitProcessingStarted(this);
    }
}
