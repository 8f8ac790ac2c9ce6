/*
 * Stores an integer sequence, a destination and a reliable flag under type code 54, and routes
 * itself to a PacketVisitor through dispatch and accept.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class SequenceMessage extends Packet{
    
    private boolean reliable;

    /**
     * Any int value is kept as given, and it is 0 until setSequence is called.
     */
    private int sequence;
    
    private Endpoint2 destination;
    
    public SequenceMessage() 
    {
        super(QnUuid.getInstance());
        setType(54);  
    }

    public SequenceMessage(QnUuid uuid) 
    {
        super(uuid);
        setType(54);
    }    
    
    public void setDestination(Endpoint2 destination)
    {
        this.destination=destination;
    }

    public void setReliable(boolean reliable)
    {
        this.reliable=reliable;
    }
    
    public void setSequence(int sequence)
    {
        this.sequence=sequence;
    }

    @Override
    public void dispatch(Event event)
    {
        // Non-visitor events are dropped.
        if(event instanceof PacketVisitor)
                accept((PacketVisitor)event);
    }
    
    public void accept(PacketVisitor visitor)
    {
        // The overload is chosen by this class's type.
        visitor.visit(this);
    }
}
