/*
 * Stores a name string, a destination and a reliable flag under type code 88, and routes itself to
 * a PacketVisitor through dispatch and accept.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class NamedMessage extends Packet{
    
    private boolean reliable;

    private Endpoint2 destination;
    
    /**
     * Null until setName is called, and null is accepted.
     */
    private String name;
    
    public NamedMessage() 
    {
        super(QnUuid.getInstance());
        setType(88);  
    }

    public NamedMessage(QnUuid uuid) 
    {
        super(uuid);
        setType(88);
    }    
    
    public void setDestination(Endpoint2 destination)
    {
        this.destination=destination;
    }

    public void setReliable(boolean reliable)
    {
        this.reliable=reliable;
    }
    
    public void setName(String name)
    {
        this.name=name;
    }

    @Override
    public void dispatch(Event event)
    {
        // Because of the instanceof check, other events reach no visitor and raise nothing.
        if(event instanceof PacketVisitor)
                accept((PacketVisitor)event);
    }
    
    public void accept(PacketVisitor visitor)
    {
        visitor.visit(this);
    }
}
