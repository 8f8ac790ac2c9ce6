/*
 * Packet of type code 25 holding just a target endpoint and an enabled flag, forwarded by dispatch
 * to a PacketVisitor's visit overload for this class.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class ClosePacket extends Packet {
	private boolean enabled;
	private Endpoint2 target;
	
	/**
	 * Both constructors set the same type code, so it does not depend on where the id comes from.
	 */
	public ClosePacket() {
		super(QnUuid.getInstance());
		setType(25);
	}
	
	public ClosePacket(QnUuid id) {
		super(id);
		setType(25);
	}
	
	public void setTarget(Endpoint2 target) {
		this.target = target;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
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
