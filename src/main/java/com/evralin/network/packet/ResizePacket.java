package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Handle;
import com.evralin.utils.QnUuid;

/**
 * Packet of type 76 holding a handle and an int size. No getters are shown, so the values are set
 * but not read here.
 */
public class ResizePacket
	extends Packet {

	private Endpoint2 session;
	private boolean ready;
	private Handle handle;
	private int size;

	public ResizePacket() {
		super(QnUuid.getInstance());
		setType(76);
	}
	public ResizePacket(QnUuid uuid) {
		super(uuid);
		setType(76);
	}

	public void setSession(Endpoint2 session) {
		this.session = session;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setHandle(Handle handle) {
		this.handle = handle;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * Unlike the other packets, this dispatch declares no checked exception.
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
