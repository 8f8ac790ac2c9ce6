/*
 * Packet of type code 17 carrying a target endpoint, an enabled flag and an int mode, routed by
 * dispatch to the visitor's visit overload for this class.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class ModePacket extends Packet {
	private boolean enabled;
	private int mode;
	private Endpoint2 target;
	
	public ModePacket() {
		super(QnUuid.getInstance());
		setType(17);
	}

	public ModePacket(QnUuid id) {
		super(id);
		setType(17);
	}

	public void setTarget(Endpoint2 target) {
		this.target = target;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * The mode is stored as a raw int; this class does not check it against any set of values.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public int getMode() {
		return mode;
	}
	
	@Override
	public void dispatch(Event e) {
		if (e instanceof PacketVisitor) {
			accept((PacketVisitor)e);
		}
	}
	
	public void accept(PacketVisitor visitor) {
		visitor.visit(this);
	}
}
