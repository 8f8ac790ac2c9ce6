/*
 * Carries a source and target endpoint and an enabled flag under packet type code 102, and hands
 * itself to a PacketVisitor by double dispatch so that the visitor's visit overload for this class
 * runs.
 */
package com.evralin.network.packet;

import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class AckPacket extends Packet {
	private boolean enabled;
	private Endpoint2 target;
	private Endpoint2 source;

	public AckPacket() {
		super(QnUuid.getInstance());
		setType(102);
	}

	public AckPacket(QnUuid id) {
		super(id);
		setType(102);
	}
	
	public void setTarget(Endpoint2 target) {
		this.target = target;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setSource(Endpoint2 source) {
		this.source = source;
	}
	
	public Endpoint2 getSource() {
		return source;
	}
	
	/**
	 * Any event that is not also a PacketVisitor is dropped silently, with no exception and no
	 * effect.
	 */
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
