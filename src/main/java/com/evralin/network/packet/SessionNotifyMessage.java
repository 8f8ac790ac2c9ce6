/*
 * Carries a session Handle and a reply-to endpoint, plus a destination and a reliable flag, under
 * type code 67. Dispatch forwards it to a PacketVisitor, and a MalformedMsisdnException from visit
 * propagates through accept and dispatch to the caller.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Handle;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;

public class SessionNotifyMessage extends Packet{
    
    private boolean reliable;

    private Endpoint2 destination;

    /**
     * getSession returns the same Handle reference given to setSession, or null before that.
     */
    private Handle session;

    /**
     * Kept separately from destination, and each setter changes only its own field.
     */
    private Endpoint2 replyTo;
    
    public SessionNotifyMessage() 
    {
        super(QnUuid.getInstance());
        setType(67);  
    }

    public SessionNotifyMessage(QnUuid uuid) 
    {
        super(uuid);
        setType(67);
    }    
    
    public void setDestination(Endpoint2 destination)
    {
        this.destination=destination;
    }

    public void setReliable(boolean reliable)
    {
        this.reliable=reliable;
    }
    
    public void setSession(Handle session)
    {
        this.session = session;
    }

    public Handle getSession()
    {
        return session;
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
        // Other events are ignored.
        if(event instanceof PacketVisitor)
                accept((PacketVisitor)event);
    }
    
    public void accept(PacketVisitor visitor) throws MalformedMsisdnException
    {
        visitor.visit(this);
    }
}
