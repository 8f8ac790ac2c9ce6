/*
 * Carries a Handle token and an Endpoint2 payload with routing and an acknowledgment flag. On
 * dispatch, it passes itself to the event's visit method when the event is a PacketVisitor, and
 * MalformedMsisdnException from that call propagates to the caller.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Handle;
import com.evralin.utils.QnUuid;

public class TokenMessage extends Packet{

	private boolean ackRequired;
	private Endpoint2 routing;
	private Handle token;
	private Endpoint2 payload;

	public TokenMessage() {
		super(QnUuid.getInstance());
		setType(71);
	}

	public TokenMessage(QnUuid anUuid) {
		super(anUuid);
		setType(71);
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
	public void setToken(Handle token) {
		this.token = token;
	}
	public Handle getToken() {
		return token;
	}
	public void setPayload(Endpoint2 payload) {
		this.payload = payload;
	}
	public Endpoint2 getPayload() {
		return payload;
	}


	/**
	 * Events that are not PacketVisitor instances are ignored, so dispatch does nothing for them.
	 */
	@Override
	public void dispatch(Event anEvt) throws MalformedMsisdnException {
		if (anEvt instanceof PacketVisitor) {
			accept((PacketVisitor)anEvt);
		}
	}

	/**
	 * Java picks the visit overload at compile time from this class's static type.
	 */
	public void accept(PacketVisitor aVisitor) throws MalformedMsisdnException {
		aVisitor.visit(this);
	}

}
