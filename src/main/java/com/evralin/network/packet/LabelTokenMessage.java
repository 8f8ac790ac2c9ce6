/*
 * Carries a string label and a Handle token, plus routing and an acknowledgment flag. Dispatch
 * forwards the packet to the event only when the event is a PacketVisitor, and
 * MalformedMsisdnException can propagate from that visitor call.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Handle;
import com.evralin.utils.QnUuid;

public class LabelTokenMessage extends Packet{

	private boolean ackRequired;
	private Endpoint2 routing;
	private String label;
	private Handle token;

	public LabelTokenMessage() {
		super(QnUuid.getInstance());
		setType(135);
	}

	public LabelTokenMessage(QnUuid anUuid) {
		super(anUuid);
		setType(135);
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
	/**
	 * A null or empty label is stored as given, with no check here.
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}


	/**
	 * Events that are not PacketVisitor instances are dropped without error. The checked exception
	 * is declared because accept can throw it.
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
