/*
 * Packet with type code 58 holding a destination and a reliable flag; when dispatch gets an event
 * that is a PacketVisitor, accept passes this packet to that visitor's matching visit method.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class HeartbeatMessage extends Packet{
    
    private boolean reliable;

    private Endpoint2 destination;
    
    public HeartbeatMessage() 
    {
        super(QnUuid.getInstance());
        setType(58);  
    }

    public HeartbeatMessage(QnUuid uuid) 
    {
        super(uuid);
        setType(58);
    }    
    
    public void setDestination(Endpoint2 destination)
    {
        this.destination=destination;
    }

    public void setReliable(boolean reliable)
    {
        this.reliable=reliable;
    }

    @Override
    public void dispatch(Event event)
    {
        // Events that are not visitors leave the packet unprocessed, without error.
        if(event instanceof PacketVisitor)
                accept((PacketVisitor)event);
    }
    
    public void accept(PacketVisitor visitor)
    {
        visitor.visit(this);
    }
}
