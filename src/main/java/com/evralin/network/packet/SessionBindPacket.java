/*
 * Packet of type code 95 that carries a Session with source and target endpoints and an enabled
 * flag. Dispatch passes it to a PacketVisitor's visit overload for this class, and
 * MalformedMsisdnException from the visitor propagates to the caller.
 */
package com.evralin.network.packet;

import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Session;
import com.evralin.utils.QnUuid;

public class SessionBindPacket extends Packet {
	private boolean enabled;
	private Endpoint2 source;
	private Endpoint2 target;
	private Session session;

	public SessionBindPacket() {
		super(QnUuid.getInstance());
		setType(95);
	}

	public SessionBindPacket(QnUuid id) {
		super(id);
		setType(95);
	}
	
	public void setTarget(Endpoint2 target) {
		this.target = target;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setSource(Endpoint2 source) {
		this.source = source;
	}
	
	/**
	 * The session reference is stored as given, with no null check.
	 */
	public void setSession(Session session) {
		this.session = session;
	}
	
	/**
	 * Returns the session as last set, or null before setSession is called.
	 */
	public Session getSession() {
		return session;
	}
	
	@Override
	public void dispatch(Event visitor) throws MalformedMsisdnException {
		if (visitor instanceof PacketVisitor) {
			accept((PacketVisitor)visitor);
		}
	}

	public void accept(PacketVisitor visitor) throws MalformedMsisdnException {
		visitor.visit(this);
	}
}
