/*
 * Packet of type code 47 that wraps a Request with source and target endpoints and an enabled
 * flag. Dispatch passes it to a PacketVisitor's visit overload for this class, and
 * MalformedMsisdnException from the visitor propagates to the caller.
 */
package com.evralin.network.packet;

import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Request;
import com.evralin.utils.QnUuid;

public class RequestPacket extends Packet {
	private boolean enabled;
	private Request request;
	private Endpoint2 source;
	private Endpoint2 target;

	public RequestPacket() {
		super(QnUuid.getInstance());
		setType(47);
	}

	public RequestPacket(QnUuid id) {
		super(id);
		setType(47);
	}
	
	public void setTarget(Endpoint2 target) {
		this.target = target;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * The reference is stored as given, with no null check.
	 */
	public void setRequest(Request request) {
		this.request = request;
	}

	public void setSource(Endpoint2 source) {
		this.source = source;
	}
	
	/**
	 * Returns null until setSource has been called.
	 */
	public Endpoint2 getSource() {
		return source;
	}
	
	@Override
	public void dispatch(Event visitor) throws MalformedMsisdnException {
		if (visitor instanceof PacketVisitor) {
			accept((PacketVisitor)visitor);
		}
	}

	public void accept(PacketVisitor visitor) throws MalformedMsisdnException {
		visitor.visit(this);
	}
}
