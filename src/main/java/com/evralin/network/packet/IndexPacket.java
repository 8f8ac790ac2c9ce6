/*
 * Packet of type code 39 carrying a target endpoint, an enabled flag and an int index, routed by
 * dispatch to the visitor's visit overload for this class.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class IndexPacket extends Packet {
	private boolean enabled;
	private Endpoint2 target;
	private int index;
	
	public IndexPacket() {
		super(QnUuid.getInstance());
		setType(39);
	}
	
	public IndexPacket(QnUuid id) {
		super(id);
		setType(39);
	}
	
	public void setTarget(Endpoint2 target) {
		this.target = target;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * No bounds check is made, so any int, negative included, is stored as given.
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return index;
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
