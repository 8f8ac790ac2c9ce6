/*
 * Packet of type code 10 carrying a target endpoint, an enabled flag and an int level, routed by
 * dispatch to the visitor's visit overload for this class.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class LevelPacket extends Packet {
	private boolean enabled;
	private int level;
	private Endpoint2 target;
	
	public LevelPacket() {
		super(QnUuid.getInstance());
		setType(10);
	}
	
	public LevelPacket(QnUuid id) {
		super(id);
		setType(10);
	}
	
	public void setTarget(Endpoint2 target) {
		this.target = target;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * The level is stored unchecked; zero, negative and large values are all kept as given.
	 */
	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getLevel() {
		return level;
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
