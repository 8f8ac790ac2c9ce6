/*
 * Holds a reply-to endpoint alongside the destination endpoint and a reliable flag under type code
 * 68, and forwards itself to a PacketVisitor through dispatch and accept.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;

public class ReplyMessage extends Packet{
    
    private boolean reliable;

    /**
     * Kept apart from destination, so setting one leaves the other unchanged; getReplyTo returns
     * null until setReplyTo runs.
     */
    private Endpoint2 replyTo; 
    
    private Endpoint2 destination;
    
    public ReplyMessage() 
    {
        super(QnUuid.getInstance());
        setType(68);  
    }

    public ReplyMessage(QnUuid uuid) 
    {
        super(uuid);
        setType(68);
    }    
    
    public void setDestination(Endpoint2 destination)
    {
        this.destination=destination;
    }

    public void setReliable(boolean reliable)
    {
        this.reliable=reliable;
    }

    public void setReplyTo(Endpoint2 replyTo)
    {
        this.replyTo = replyTo;
    }

    public Endpoint2 getReplyTo()
    {
        return replyTo;
    }

    @Override
    public void dispatch(Event event) throws MalformedMsisdnException
    {
        // Other events are skipped without error.
        if(event instanceof PacketVisitor)
                accept((PacketVisitor)event);
    }
    
    public void accept(PacketVisitor visitor) throws MalformedMsisdnException
    {
       // Any MalformedMsisdnException from visit propagates.
       visitor.visit(this);
    }
}
