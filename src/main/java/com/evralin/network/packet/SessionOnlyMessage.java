/*
 * Holds a session Handle, a destination and a reliable flag under type code 40. It passes itself
 * to a PacketVisitor through dispatch and accept, which both let a MalformedMsisdnException from
 * visit propagate.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Handle;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;

public class SessionOnlyMessage extends Packet{
    
    private boolean reliable;

    private Endpoint2 destination;

    /**
     * getSession returns the stored reference, or null if setSession was never called.
     */
    private Handle session;

    public SessionOnlyMessage() 
    {
        super(QnUuid.getInstance());
        setType(40);  
    }

    public SessionOnlyMessage(QnUuid uuid) 
    {
        super(uuid);
        setType(40);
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

    @Override
    public void dispatch(Event event) throws MalformedMsisdnException
    {
        // An event that is not a PacketVisitor causes no visit and no error.
        if(event instanceof PacketVisitor)
                accept((PacketVisitor)event);
    }
    
    public void accept(PacketVisitor visitor) throws MalformedMsisdnException
    {
        visitor.visit(this);
    }
}
