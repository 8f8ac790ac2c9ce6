package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Destination;
import com.evralin.network.message.Endpoint2;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;

/**
 * Packet of type 83 carrying a Destination. Both constructors set the same type code, so a packet
 * built from a received id and a fresh one are treated alike.
 */
public class TargetPacket
	extends Packet {

	private Endpoint2 session;
	private Destination target;
	private boolean ready;

	public TargetPacket() {
		super(QnUuid.getInstance());
		setType(83);
	}
	public TargetPacket(QnUuid uuid) {
		super(uuid);
		setType(83);
	}

	public void setSession(Endpoint2 session) {
		this.session = session;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setTarget(Destination target) {
		this.target = target;
	}
	public Destination getTarget() {
		return target;
	}

	/**
	 * Only events that are also PacketVisitors receive this packet; any other event is ignored
	 * without error.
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
