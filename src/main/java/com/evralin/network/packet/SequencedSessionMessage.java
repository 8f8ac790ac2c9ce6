/*
 * Combines a session Handle and an integer sequence with a destination and a reliable flag under
 * type code 79, passing itself to a PacketVisitor through dispatch and accept.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Handle;
import com.evralin.utils.QnUuid;

public class SequencedSessionMessage extends Packet{
    
    private boolean reliable;
    
    /**
     * Starts at 0, and setSequence accepts any int.
     */
    private int sequence;

    private Endpoint2 destination;
    
    /**
     * Stored by reference, and null until setSession is called.
     */
    private Handle session;
    
    public SequencedSessionMessage() 
    {
        super(QnUuid.getInstance());
        setType(79);  
    }

    public SequencedSessionMessage(QnUuid uuid) 
    {
        super(uuid);
        setType(79);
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
    
    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    @Override
    public void dispatch(Event event)
    {
        // Events other than visitors cause no call.
        if(event instanceof PacketVisitor)
                accept((PacketVisitor)event);
    }
    
    public void accept(PacketVisitor visitor)
    {
        // The static type of this picks the SequencedSessionMessage overload.
        visitor.visit(this);
    }
}
