/*
 * Packet of type code 87 carrying a target endpoint, an enabled flag, a token string and a
 * PacketCallback handler; dispatching it to a PacketVisitor calls the visit overload for this
 * class.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.PacketCallback;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class ChallengePacket extends Packet {
	private boolean enabled;
	private Endpoint2 target;
	private String token;
	private PacketCallback handler;

	public ChallengePacket() {
		super(QnUuid.getInstance());
		setType(87);
	}

	public ChallengePacket(QnUuid id) {
		super(id);
		setType(87);
	}
	
	public void setTarget(Endpoint2 target) {
		this.target = target;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public void setHandler(PacketCallback handler) {
		this.handler = handler;
	}
	
	/**
	 * Only an event that is also a PacketVisitor reaches accept; any other event is ignored.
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
