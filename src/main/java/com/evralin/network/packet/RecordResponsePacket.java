/*
 * Packet of type code 74 with the same fields as RecordPacket: a Handle record, source and target
 * endpoints and an enabled flag. Visitors tell the two apart by class through their visit
 * overloads, and MalformedMsisdnException from the visitor propagates.
 */
package com.evralin.network.packet;

import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Handle;
import com.evralin.utils.QnUuid;

public class RecordResponsePacket extends Packet {
	private boolean enabled;
	private Handle record;
	private Endpoint2 target;
	private Endpoint2 source;

	public RecordResponsePacket() {
		super(QnUuid.getInstance());
		setType(74);
	}

	public RecordResponsePacket(QnUuid id) {
		super(id);
		setType(74);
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
	
	public Handle getRecord() {
		return record;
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

	/**
	 * Overload resolution on this class picks visit(RecordResponsePacket), not the RecordPacket
	 * overload.
	 */
	public void accept(PacketVisitor visitor) throws MalformedMsisdnException {
		visitor.visit(this);
	}
}
