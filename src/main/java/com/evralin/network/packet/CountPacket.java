/*
 * Packet of type code 126 carrying a source and target endpoint, an enabled flag and an int count
 * that callers set and read back; dispatch hands it to a PacketVisitor, and a
 * MalformedMsisdnException from the visitor passes on to the caller.
 */
package com.evralin.network.packet;

import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class CountPacket extends Packet {
	private boolean enabled;
	private Endpoint2 target;
	private Endpoint2 source;
	private int count;
	
	public CountPacket() {
		super(QnUuid.getInstance());
		setType(126);
	}
	
	public CountPacket(QnUuid id) {
		super(id);
		setType(126);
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
	 * Any int is stored as given, including zero and negatives; no range is checked.
	 */
	public void setCount(int count) {
		this.count = count;
	}
	
	public int getCount() {
		return count;
	}

	@Override
	public void dispatch(Event visitor) throws MalformedMsisdnException {
		if (visitor instanceof PacketVisitor) {
			accept((PacketVisitor)visitor);
		}
	}

	/**
	 * Calls visitLater rather than visit, so a visitor must implement visitLater(CountPacket) to
	 * process it.
	 */
	public void accept(PacketVisitor visitor) throws MalformedMsisdnException {
		visitor.visitLater(this);
	}
}
