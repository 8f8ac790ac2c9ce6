/*
 * Packet of type code 100 that carries a Handle result with a target endpoint and an enabled flag.
 * Dispatch passes it to a PacketVisitor's visit overload for this class, and
 * MalformedMsisdnException from the visitor propagates.
 */
package com.evralin.network.packet;

import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Handle;
import com.evralin.utils.QnUuid;

public class ResultAckPacket extends Packet {
	private boolean enabled;
	private Endpoint2 target;
	private Handle result;

	public ResultAckPacket() {
		super(QnUuid.getInstance());
		setType(100);
	}

	public ResultAckPacket(QnUuid id) {
		super(id);
		setType(100);
	}
	
	public void setTarget(Endpoint2 target) {
		this.target = target;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setResult(Handle result) {
		this.result = result;
	}
	
	/**
	 * Returns the handle as last set, or null before setResult is called.
	 */
	public Handle getResult() {
		return result;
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
