package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

/**
 * Packet of type 52 carrying only the session and ready flag.
 */
public class AckPacket2
	extends Packet {

	private Endpoint2 session;
	private boolean ready;

	public AckPacket2() {
		super(QnUuid.getInstance());
		setType(52);
	}
	public AckPacket2(QnUuid uuid) {
		super(uuid);
		setType(52);
	}

	public void setSession(Endpoint2 session) {
		this.session = session;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * Only PacketVisitor events see this packet; others are ignored.
	 */
	@Override
	public void dispatch(Event e) {
		if (e instanceof PacketVisitor)
			accept((PacketVisitor)e);
	}
	public void accept(PacketVisitor v) {
		v.visit(this);
	}
}
