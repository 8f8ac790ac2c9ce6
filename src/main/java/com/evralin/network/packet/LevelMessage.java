/*
 * Carries an integer level, a destination and a reliable flag under type code 92, routing itself
 * to a PacketVisitor through dispatch and accept.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class LevelMessage extends Packet{
    
    private boolean reliable;

    private Endpoint2 destination;
    
    /**
     * Any int is accepted, negative values included, and it reads as 0 until setLevel runs.
     */
    private int level;
    
    
    public LevelMessage() 
    {
        super(QnUuid.getInstance());
        setType(92);  
    }

    public LevelMessage(QnUuid uuid) 
    {
        super(uuid);
        setType(92);
    }    
    
    public void setDestination(Endpoint2 destination)
    {
        this.destination=destination;
    }

    public void setReliable(boolean reliable)
    {
        this.reliable=reliable;
    }
    
    public void setLevel(int level)
    {
        this.level = level;
    }
    
    public int getLevel()
    {
        return level;
    }


    @Override
    public void dispatch(Event event)
    {
        if(event instanceof PacketVisitor)
                accept((PacketVisitor)event);
    }
    
    public void accept(PacketVisitor visitor)
    {
        // Java binds this call to the visit overload for LevelMessage, the static type of this.
        visitor.visit(this);
    }
}
