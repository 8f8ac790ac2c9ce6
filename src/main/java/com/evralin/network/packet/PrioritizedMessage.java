/*
 * Holds an integer priority, a destination and a reliable flag under type code 7, and forwards
 * itself to a PacketVisitor through dispatch and accept.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class PrioritizedMessage extends Packet{
    
    private boolean reliable;
    
    /**
     * Any int is stored unchanged with no range check, and it reads as 0 until setPriority is
     * called.
     */
    private int priority;

    private Endpoint2 destination;
    
    public PrioritizedMessage() 
    {
        // The no-argument form takes its id from QnUuid.getInstance().
        super(QnUuid.getInstance());
        setType(7);  
    }

    public PrioritizedMessage(QnUuid uuid) 
    {
        super(uuid);
        // The uuid form sets the same code 7 as the no-argument form.
        setType(7);
    }    
    
    public void setDestination(Endpoint2 destination)
    {
        this.destination=destination;
    }

    public void setReliable(boolean reliable)
    {
        this.reliable=reliable;
    }
    
    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public int getPriority()
    {
        return priority;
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
