/*
 * Holds a title string, a destination and a reliable flag under type code 31, and forwards itself
 * to a PacketVisitor through dispatch and accept; a MalformedMsisdnException from visit
 * propagates.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;

public class TitledMessage extends Packet{
    
    private boolean reliable;
    
    /**
     * Null until setTitle is called, and getTitle returns whatever was stored, null included.
     */
    private String title;

    private Endpoint2 destination;
    
    public TitledMessage() 
    {
        super(QnUuid.getInstance());
        setType(31);  
    }

    public TitledMessage(QnUuid uuid) 
    {
        super(uuid);
        // The uuid constructor sets the same code 31.
        setType(31);
    }    
    
    public void setDestination(Endpoint2 destination)
    {
        this.destination=destination;
    }

    public void setReliable(boolean reliable)
    {
        this.reliable=reliable;
    }
    
    public void setTitle(String title)
    {
        this.title=title;
    }

    public String getTitle()
    {
        return title;
    }

    @Override
    public void dispatch(Event event) throws MalformedMsisdnException
    {
        // Other event types are skipped without error.
        if(event instanceof PacketVisitor)
                accept((PacketVisitor)event);
    }
    
    public void accept(PacketVisitor visitor) throws MalformedMsisdnException
    {
        visitor.visit(this);
    }
}
