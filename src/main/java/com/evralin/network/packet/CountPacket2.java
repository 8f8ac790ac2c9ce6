package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

/**
 * Packet of type 12 holding a count, which, unlike most fields here, has a getter.
 */
public class CountPacket2
	extends Packet {

	private Endpoint2 session;
	private boolean ready;
	private int count;

	public CountPacket2() {
		super(QnUuid.getInstance());
		setType(12);
	}
	public CountPacket2(QnUuid uuid) {
		super(uuid);
		setType(12);
	}

	public void setSession(Endpoint2 session) {
		this.session = session;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setCount(int count) {
		this.count = count;
	}
	public int getCount() {
		return count;
	}

	/**
	 * Events that are not PacketVisitors are ignored, and no checked exception is declared.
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
