/*
 * Holds a session Handle and a reply-to endpoint with a destination and a reliable flag under type
 * code 84. Its accept selects the visit overload for this class, so a visitor handles it
 * separately from other classes with the same fields. Exceptions from visit propagate.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Handle;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;

public class SessionReplyMessage extends Packet{
    
    private boolean reliable;

    private Endpoint2 destination;

    /**
     * Null until setSession is called, and stored by reference.
     */
    private Handle session;

    /**
     * Independent of destination, and getReplyTo returns exactly what setReplyTo stored.
     */
    private Endpoint2 replyTo;
    
    public SessionReplyMessage() 
    {
        super(QnUuid.getInstance());
        setType(84);  
    }

    public SessionReplyMessage(QnUuid uuid) 
    {
        super(uuid);
        setType(84);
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
        // Non-visitor events are ignored.
        if(event instanceof PacketVisitor)
                accept((PacketVisitor)event);
    }
    
    public void accept(PacketVisitor visitor) throws MalformedMsisdnException
    {
        visitor.visit(this);
    }
}
