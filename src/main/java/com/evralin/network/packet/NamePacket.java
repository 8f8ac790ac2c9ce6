package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

/**
 * Packet of type 51 holding an int size and a label string.
 */
public class NamePacket
	extends Packet {

	private Endpoint2 session;
	private boolean ready;
	private int size;
	private String label;

	public NamePacket() {
		super(QnUuid.getInstance());
		setType(51);
	}
	public NamePacket(QnUuid uuid) {
		super(uuid);
		setType(51);
	}

	public void setSession(Endpoint2 session) {
		this.session = session;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Dispatch is a no-op unless the event is also a PacketVisitor.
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
