/*
 * Pairs an integer index with a Rect, plus a destination and a reliable flag, under type code 147.
 * Dispatch forwards the packet to a PacketVisitor, and a MalformedMsisdnException thrown by its
 * visit passes out through accept and dispatch.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Rect;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;

public class RectIndexMessage extends Packet{
    
    private boolean reliable;

    private Endpoint2 destination;

    private int index;

    /**
     * getRect returns the reference given to setRect, or null if it was never set.
     */
    private Rect rect;

    public RectIndexMessage() 
    {
        super(QnUuid.getInstance());
        setType(147);  
    }

    public RectIndexMessage(QnUuid uuid) 
    {
        super(uuid);
        setType(147);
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
    
    public void setRect(Rect rect)
    {
        this.rect = rect;
    }

    public Rect getRect()
    {
        return rect;
    }


    @Override
    public void dispatch(Event event) throws MalformedMsisdnException
    {
        // Events that are not visitors are ignored.
        if(event instanceof PacketVisitor)
                accept((PacketVisitor)event);
    }
    
    public void accept(PacketVisitor visitor) throws MalformedMsisdnException
    {
       visitor.visit(this);
    }
}
