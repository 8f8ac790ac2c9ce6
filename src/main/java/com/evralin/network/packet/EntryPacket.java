/*
 * Packet of type code 61 that wraps a SettingsResponse entry along with a target endpoint and an
 * enabled flag. Dispatch passes it to a PacketVisitor's visit overload for this class, and
 * MalformedMsisdnException from the visitor propagates.
 */
package com.evralin.network.packet;

import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.SettingsResponse;
import com.evralin.utils.QnUuid;

public class EntryPacket extends Packet {
	private boolean enabled;
	private SettingsResponse entry;
	private Endpoint2 target;

	public EntryPacket() {
		super(QnUuid.getInstance());
		setType(61);
	}

	public EntryPacket(QnUuid id) {
		super(id);
		setType(61);
	}
	
	public void setTarget(Endpoint2 target) {
		this.target = target;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setEntry(SettingsResponse entry) {
		this.entry = entry;
	}
	
	/**
	 * Returns the entry exactly as last set, or null if setEntry was never called.
	 */
	public SettingsResponse getEntry() {
		return entry;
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
