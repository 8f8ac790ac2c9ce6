/*
 * Packet of type code 14 holding only a target endpoint and an enabled flag, forwarded by dispatch
 * to a PacketVisitor's visit overload for this class.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class PingPacket extends Packet {
	private boolean enabled;
	private Endpoint2 target;
	
	public PingPacket() {
		super(QnUuid.getInstance());
		setType(14);
	}

	public PingPacket(QnUuid id) {
		super(id);
		setType(14);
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
