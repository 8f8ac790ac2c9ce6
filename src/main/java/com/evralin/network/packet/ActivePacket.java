/*
 * Holds a target endpoint plus enabled and active flags under type code 24, and routes itself to
 * the visitor's visit overload for this class when dispatched.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class ActivePacket extends Packet {
	private boolean enabled;
	private Endpoint2 target;
	private boolean active;
	
	public ActivePacket() {
		super(QnUuid.getInstance());
		setType(24);
	}
	
	public ActivePacket(QnUuid id) {
		super(id);
		setType(24);
	}
	
	public void setTarget(Endpoint2 target) {
		this.target = target;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	/**
	 * Non-visitor events fall through with no effect, and unlike several packets here this method
	 * declares no checked exception.
	 */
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
