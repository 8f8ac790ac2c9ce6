/*
 * Carries a text string, an int flags value and an Endpoint2 payload, with routing and an
 * acknowledgment flag. When dispatched to a PacketVisitor event, it calls the visitor's visitLater
 * rather than visit, and MalformedMsisdnException from that call propagates.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class TextFlagsMessage extends Packet{

	private boolean ackRequired;
	private Endpoint2 routing;
	private String text;
	private int flags;
	private Endpoint2 payload;

	public TextFlagsMessage() {
		super(QnUuid.getInstance());
		setType(128);
	}

	public TextFlagsMessage(QnUuid anUuid) {
		super(anUuid);
		setType(128);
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
	public void setText(String text) {
		this.text = text;
	}
	public String getText() {
		return text;
	}
	/**
	 * Flags are kept as one raw int. This class does not interpret or mask individual bits.
	 */
	public void setFlags(int flags) {
		this.flags = flags;
	}
	public int getFlags() {
		return flags;
	}
	public void setPayload(Endpoint2 payload) {
		this.payload = payload;
	}
	public Endpoint2 getPayload() {
		return payload;
	}


	@Override
	public void dispatch(Event anEvt) throws MalformedMsisdnException {
		if (anEvt instanceof PacketVisitor) {
			accept((PacketVisitor)anEvt);
		}
	}

	/**
	 * This calls visitLater, unlike TokenMessage and ColorMessage, which call visit. Switching it
	 * would change which visitor method handles this packet.
	 */
	public void accept(PacketVisitor aVisitor) throws MalformedMsisdnException {
		aVisitor.visitLater(this);
	}

}
