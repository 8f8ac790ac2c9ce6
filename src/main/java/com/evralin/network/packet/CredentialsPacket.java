package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Handle;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;

/**
 * Packet of type 60 holding a handle, user, domain, token and an Endpoint2 payload.
 */
public class CredentialsPacket
	extends Packet {

	private Endpoint2 session;
	private boolean ready;
	private Handle handle;
	private String user;
	private String domain;
	private String token;
	private Endpoint2 payload;

	/**
	 * A new id is generated here; the other constructor reuses a given id, so replies can keep the
	 * id of their request.
	 */
	public CredentialsPacket() {
		super(QnUuid.getInstance());
		setType(60);
	}
	public CredentialsPacket(QnUuid uuid) {
		super(uuid);
		setType(60);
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

	public void setUser(String user) {
		this.user = user;
	}
	public String getUser() {
		return user;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
	public String getDomain() {
		return domain;
	}

	public void setToken(String token) {
		this.token = token;
	}
	public String getToken() {
		return token;
	}

	public void setPayload(Endpoint2 payload) {
		this.payload = payload;
	}
	public Endpoint2 getPayload() {
		return payload;
	}

	/**
	 * The visitor may throw MalformedMsisdnException, which passes straight through to the caller.
	 * Non-visitor events are dropped silently.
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
