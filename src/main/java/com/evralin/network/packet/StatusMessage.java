/*
 * Pairs a StatusMessage2 status with an Endpoint2 payload, plus routing and an acknowledgment
 * flag. Dispatch forwards the packet to the event only when it implements PacketVisitor, and
 * MalformedMsisdnException from the visit call reaches the caller.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.StatusMessage2;
import com.evralin.utils.QnUuid;

public class StatusMessage extends Packet{

	private boolean ackRequired;
	private Endpoint2 routing;
	private StatusMessage2 status;
	private Endpoint2 payload;

	public StatusMessage() {
		super(QnUuid.getInstance());
		setType(45);
	}

	/**
	 * Uses the given QnUuid instead of QnUuid.getInstance(). Both constructors set the same type
	 * code.
	 */
	public StatusMessage(QnUuid anUuid) {
		super(anUuid);
		setType(45);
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
	/**
	 * The status object is kept as the reference passed in.
	 */
	public void setStatus(StatusMessage2 status) {
		this.status = status;
	}
	public StatusMessage2 getStatus() {
		return status;
	}
	public void setPayload(Endpoint2 payload) {
		this.payload = payload;
	}
	public Endpoint2 getPayload() {
		return payload;
	}


	/**
	 * Events of any other kind are ignored without error.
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
