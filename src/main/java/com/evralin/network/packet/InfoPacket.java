/*
 * Packet of type code 101 that bundles a PacketInfo payload with source and target endpoints and
 * an enabled flag. Dispatch passes it to a PacketVisitor's visit overload for this class, and
 * MalformedMsisdnException from the visitor propagates to the caller.
 */
package com.evralin.network.packet;

import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.PacketInfo;
import com.evralin.utils.QnUuid;

public class InfoPacket extends Packet {
	private boolean enabled;
	private PacketInfo info;
	private Endpoint2 source;
	private Endpoint2 target;

	public InfoPacket() {
		super(QnUuid.getInstance());
		setType(101);
	}

	public InfoPacket(QnUuid id) {
		super(id);
		setType(101);
	}

	public void setTarget(Endpoint2 target) {
		this.target = target;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setInfo(PacketInfo info) {
		this.info = info;
	}
	
	/**
	 * Returns the info as last set, or null before setInfo is called.
	 */
	public PacketInfo getInfo() {
		return info;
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
