/*
 * Bundles an Attachment key, a Body value, a Footer info and a SessionMessage with routing and an
 * acknowledgment flag. The session data arrives as raw bytes and is kept only in parsed form.
 * Dispatch passes the packet to the event when that event is a PacketVisitor, and
 * MalformedMsisdnException from that call propagates to the caller.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.network.message.Attachment;
import com.evralin.network.message.Body;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Footer;
import com.evralin.network.message.SessionMessage;
import com.evralin.utils.QnUuid;

public class NotificationMessage extends Packet{

	private boolean ackRequired;
	private Attachment key;
	private Body value;
	private Footer info;
	private SessionMessage data;
	private Endpoint2 routing;

	public NotificationMessage() {
		super(QnUuid.getInstance());
		setType(110);
	}

	public NotificationMessage(QnUuid anUuid) {
		super(anUuid);
		setType(110);
	}

	/**
	 * @param routing whenever we'd like to set a message field that refers
	 * to Routing, we'd pass it as an Endpoint2 object to this method.   
	*/
	public void setRouting(Endpoint2 routing) {
		this.routing = routing;
	}
	public void setAckRequired(boolean ackRequired) {
		this.ackRequired = ackRequired;
	}
	public void setKey(Attachment key) {
		this.key = key;
	}
	public Attachment getKey() {
		return key;
	}
	public void setValue(Body value) {
		this.value = value;
	}
	public void setInfo(Footer info) {
		this.info = info;
	}
	public Footer getInfo() {
		return info;
	}
	/**
	 * Parses the bytes right away through SessionMessage.parseFrom and keeps only the result.
	 * getData therefore returns the parsed object, and no field holds the byte array itself.
	 */
	public void setData(byte[] data) {
		this.data = SessionMessage.parseFrom(data);
	}
	public SessionMessage getData() {
		return data;
	}


	/**
	 * Any event that is not a PacketVisitor is ignored silently.
	 */
	@Override
	public void dispatch(Event anEvt) throws MalformedMsisdnException {
		if (anEvt instanceof PacketVisitor) {
			accept((PacketVisitor)anEvt);
		}
	}

	public void accept(PacketVisitor aVisitor) throws MalformedMsisdnException {
		aVisitor.visit(this);
	}

}
