/*
 * Packet of type code 73 that wraps a Handle record together with source and target endpoints and
 * an enabled flag. Dispatch passes it to a PacketVisitor's visit overload for this class, and
 * MalformedMsisdnException from the visitor propagates.
 */
package com.evralin.network.packet;

import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Handle;
import com.evralin.utils.QnUuid;

public class RecordPacket extends Packet {
	private boolean enabled;
	private Handle record;
	private Endpoint2 target;
	private Endpoint2 source;

	public RecordPacket() {
		super(QnUuid.getInstance());
		setType(73);
	}

	public RecordPacket(QnUuid id) {
		super(id);
		setType(73);
	}
	
	public void setTarget(Endpoint2 target) {
		this.target = target;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setRecord(Handle record) {
		this.record = record;
	}
	
	/**
	 * Returns the handle as last set, or null if setRecord was never called.
	 */
	public Handle getRecord() {
		return record;
	}

	public void setSource(Endpoint2 source) {
		this.source = source;
	}
	
	public Endpoint2 getSource() {
		return source;
	}
	
	@Override
	public void dispatch(Event visitor) throws MalformedMsisdnException {
		if (visitor instanceof PacketVisitor) {
			accept((PacketVisitor)visitor);
		}
	}

	/**
	 * The static type of this selects visit(RecordPacket) at compile time, which keeps it apart
	 * from RecordResponsePacket.
	 */
	public void accept(PacketVisitor visitor) throws MalformedMsisdnException {
		visitor.visit(this);
	}
}
