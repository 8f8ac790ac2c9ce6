package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Handle;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;

/**
 * Packet of type 62 holding a handle and an Endpoint2 payload.
 */
public class AuthPacket
	extends Packet {

	private Endpoint2 session;
	private boolean ready;
	private Handle handle;
	private Endpoint2 payload;

	public AuthPacket() {
		super(QnUuid.getInstance());
		setType(62);
	}
	public AuthPacket(QnUuid uuid) {
		super(uuid);
		setType(62);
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
	 * Dispatch reaches a visitor only when the event implements PacketVisitor;
	 * MalformedMsisdnException from the visitor is passed on to the caller.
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
