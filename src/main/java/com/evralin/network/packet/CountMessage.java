/*
 * Stores an integer count, a destination and a reliable flag under type code 37, and routes itself
 * to a PacketVisitor by double dispatch: dispatch checks the event's type, and accept calls the
 * visit overload for this class.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class CountMessage extends Packet{
    
    private boolean reliable;
    
    /**
     * Starts at 0 until setCount is called, and getCount returns whatever was set.
     */
    private int count;

    private Endpoint2 destination;
    
    public CountMessage() 
    {
        super(QnUuid.getInstance());
        setType(37);  
    }

    public CountMessage(QnUuid uuid) 
    {
        super(uuid);
        setType(37);
    }    
    
    public void setDestination(Endpoint2 destination)
    {
        this.destination=destination;
    }

    public void setReliable(boolean reliable)
    {
        this.reliable=reliable;
    }
    
    public void setCount(int count)
    {
        this.count=count;
    }

    public int getCount()
    {
        return count;
    }

    @Override
    public void dispatch(Event event)
    {
        if(event instanceof PacketVisitor)
                accept((PacketVisitor)event);
    }
    
    public void accept(PacketVisitor visitor)
    {
        visitor.visit(this);
    }
}
