/*
 * Holds a tag, a subject and a body string with an urgent flag, a destination and a reliable flag,
 * under type code 35. Each text field has its own getter and setter, and none depends on another.
 * Dispatch hands the packet to a PacketVisitor and lets any MalformedMsisdnException from visit
 * propagate.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;

public class MailMessage extends Packet{
    
    private boolean reliable;

    private Endpoint2 destination;
    
    /**
     * The string fields start as null, and the setters accept null and empty values without
     * checks.
     */
    private String tag;
    
    private String subject;
    
    private String body;
    
    /**
     * False unless setUrgent(true) is called.
     */
    private boolean urgent;
    
    public MailMessage() 
    {
        super(QnUuid.getInstance());
        setType(35);  
    }

    public MailMessage(QnUuid uuid) 
    {
        super(uuid);
        setType(35);
    }    
    
    public void setDestination(Endpoint2 destination)
    {
        this.destination=destination;
    }

    public void setReliable(boolean reliable)
    {
        this.reliable=reliable;
    }
    
    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public String getTag()
    {
        return tag;
    }
    
    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public String getSubject()
    {
        return subject;
    }    
    
    public void setBody(String body)
    {
        this.body = body;
    }

    public String getBody()
    {
        return body;
    }    
    
    public void setUrgent(boolean urgent)
    {
        this.urgent = urgent;
    }
    
    public boolean getUrgent()
    {
        return urgent;
    }
    
    @Override
    public void dispatch(Event event) throws MalformedMsisdnException
    {
        // Non-visitor events produce no visit.
        if(event instanceof PacketVisitor)
                accept((PacketVisitor)event);
    }
    
    public void accept(PacketVisitor visitor) throws MalformedMsisdnException
    {
        // The overload for MailMessage is chosen.
        visitor.visit(this);
    }
}
