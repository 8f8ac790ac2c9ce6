package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Handle;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;

/**
 * Packet of type 70 holding a handle and an Endpoint2 payload.
 */
public class RefreshPacket
	extends Packet {

	private Endpoint2 session;
	private boolean ready;
	private Handle handle;
	private Endpoint2 payload;

	public RefreshPacket() {
		super(QnUuid.getInstance());
		setType(70);
	}
	public RefreshPacket(QnUuid uuid) {
		super(uuid);
		setType(70);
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
	public Handle getHandle() {
		return handle;
	}

	public void setPayload(Endpoint2 payload) {
		this.payload = payload;
	}
	public Endpoint2 getPayload() {
		return payload;
	}

	/**
	 * Only PacketVisitor events receive the packet; MalformedMsisdnException from the visitor
	 * passes through to the caller.
	 */
	@Override
	public void dispatch(Event e) throws MalformedMsisdnException {
		if (e instanceof PacketVisitor)
			accept((PacketVisitor)e);
	}
	public void accept(PacketVisitor v) throws MalformedMsisdnException {
		v.visit(this);
	}
}
