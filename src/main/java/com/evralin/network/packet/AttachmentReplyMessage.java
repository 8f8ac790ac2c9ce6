/*
 * Holds an attachment, a reply-to endpoint, a destination and a reliable flag for a packet with
 * type code 48. It routes itself to a PacketVisitor through dispatch and accept. Callers fill the
 * fields through setters and then pass an event to dispatch, and visit is reached only when that
 * event is also a PacketVisitor.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.LinkMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;

public class AttachmentReplyMessage extends Packet{
    
    private boolean reliable;

    private Endpoint2 destination;

    private LinkMessage attachment;

    private Endpoint2 replyTo;
    
    public AttachmentReplyMessage() 
    {
        super(QnUuid.getInstance());
        // Both constructors set 48, so the code is the same whichever id source is used.
        setType(48);  
    }

    public AttachmentReplyMessage(QnUuid uuid) 
    {
        super(uuid);
        setType(48);
    }    
    
    public void setDestination(Endpoint2 destination)
    {
        this.destination=destination;
    }

    public void setReliable(boolean reliable)
    {
        this.reliable=reliable;
    }
    
    public void setAttachment(LinkMessage attachment)
    {
        this.attachment = attachment;
    }

    public LinkMessage getAttachment()
    {
        return attachment;
    }    
    
    public void setReplyTo(Endpoint2 replyTo)
    {
        this.replyTo = replyTo;
    }

    public Endpoint2 getReplyTo()
    {
        return replyTo;
    }

    @Override
    public void dispatch(Event event) throws MalformedMsisdnException
    {
        // An event that is not a PacketVisitor is ignored without error.
        if(event instanceof PacketVisitor)
                accept((PacketVisitor)event);
    }
    
    public void accept(PacketVisitor visitor) throws MalformedMsisdnException
    {
       // Since this has the static type AttachmentReplyMessage here, Java picks the visit overload
       // for this class, and a MalformedMsisdnException from it propagates out through dispatch.
       visitor.visit(this);
    }
}
