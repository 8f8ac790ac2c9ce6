package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

/**
 * Packet of type 77 carrying only the session and ready flag.
 */
public class PingPacket2
	extends Packet {

	private Endpoint2 session;
	private boolean ready;

	public PingPacket2() {
		super(QnUuid.getInstance());
		setType(77);
	}
	public PingPacket2(QnUuid uuid) {
		super(uuid);
		setType(77);
	}

	public void setSession(Endpoint2 session) {
		this.session = session;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * Events that are not PacketVisitors are ignored and nothing is thrown.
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
