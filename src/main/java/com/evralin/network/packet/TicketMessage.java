/*
 * Carries a PacketInfo ticket, a destination and a reliable flag under type code 108. It routes
 * itself to a PacketVisitor through dispatch and accept, letting a MalformedMsisdnException from
 * visit propagate.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.PacketInfo;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;

public class TicketMessage extends Packet{
    
    private boolean reliable;
    
    private Endpoint2 destination;

    /**
     * getTicket returns the same PacketInfo reference that setTicket stored, or null before that.
     */
    private PacketInfo ticket;
    
    public TicketMessage() 
    {
        super(QnUuid.getInstance());
        setType(108);  
    }

    public TicketMessage(QnUuid uuid) 
    {
        super(uuid);
        setType(108);
    }    
    
    public void setDestination(Endpoint2 destination)
    {
        this.destination=destination;
    }

    public void setReliable(boolean reliable)
    {
        this.reliable=reliable;
    }
    
    public void setTicket(PacketInfo ticket)
    {
        this.ticket = ticket;
    }

    public PacketInfo getTicket()
    {
        return ticket;
    }

    @Override
    public void dispatch(Event event) throws MalformedMsisdnException
    {
        // Events that are not visitors produce no visit and no error.
        if(event instanceof PacketVisitor)
                accept((PacketVisitor)event);
    }
    
    public void accept(PacketVisitor visitor) throws MalformedMsisdnException
    {
        // Java picks the TicketMessage overload.
        visitor.visit(this);
    }
}
