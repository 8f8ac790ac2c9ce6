/*
 * Carries a PacketCallback payload with a destination and a reliable flag under type code 82.
 * Dispatch passes the packet to a PacketVisitor, whose visit may throw MalformedMsisdnException
 * back through accept and dispatch.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.PacketCallback;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;

public class PayloadMessage extends Packet{
    
    private boolean reliable;

    private Endpoint2 destination;

    /**
     * getPayload returns the same reference passed to setPayload, or null before it is set.
     */
    private PacketCallback payload;

    public PayloadMessage() 
    {
        super(QnUuid.getInstance());
        setType(82);  
    }

    public PayloadMessage(QnUuid uuid) 
    {
        super(uuid);
        setType(82);
    }

    public void setDestination(Endpoint2 destination)
    {
        this.destination=destination;
    }

    public void setReliable(boolean reliable)
    {
        this.reliable=reliable;
    }

    public void setPayload(PacketCallback payload)
    {
        this.payload=payload;
    }

    public PacketCallback getPayload()
    {
        return payload;
    }

    @Override
    public void dispatch(Event event) throws MalformedMsisdnException
    {
        // An event that is not a PacketVisitor is ignored.
        if(event instanceof PacketVisitor)
                accept((PacketVisitor)event);
    }

    public void accept(PacketVisitor visitor) throws MalformedMsisdnException
    {
        visitor.visit(this);
    }
}
