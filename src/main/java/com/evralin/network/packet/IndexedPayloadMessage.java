/*
 * Pairs an integer index with a PacketCallback payload, plus a destination and a reliable flag,
 * under type code 146. The payload can be read back through getPayload. Dispatch forwards the
 * packet to a PacketVisitor, and a MalformedMsisdnException raised by the visitor propagates to
 * the caller.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.PacketCallback;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;

public class IndexedPayloadMessage extends Packet{
    
    private boolean reliable;
    
    private Endpoint2 destination;

    /**
     * Defaults to 0 when setIndex is never called.
     */
    private int index;
    
    /**
     * getPayload returns the same reference given to setPayload, or null before that.
     */
    private PacketCallback payload;

    public IndexedPayloadMessage() 
    {
        super(QnUuid.getInstance());
        setType(146);  
    }

    public IndexedPayloadMessage(QnUuid uuid) 
    {
        super(uuid);
        setType(146);
    }    
    
    public void setDestination(Endpoint2 destination)
    {
        this.destination=destination;
    }

    public void setReliable(boolean reliable)
    {
        this.reliable=reliable;
    }
    
    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setPayload(PacketCallback payload)
    {
        this.payload = payload;
    }

    public PacketCallback getPayload()
    {
        return payload;
    }

    @Override
    public void dispatch(Event event) throws MalformedMsisdnException
    {
        // Other event types are ignored.
        if(event instanceof PacketVisitor)
                accept((PacketVisitor)event);
    }

    public void accept(PacketVisitor visitor) throws MalformedMsisdnException
    {
        visitor.visit(this);
    }
}
