/*
 * Carries a server failure report of type 26 from the dispatcher to request listeners.
 * ProtocolDispatcher fills in the endpoint and flag from the received body and derives the uuid
 * from the same endpoint bytes. dispatch then hands the packet to each PacketHandler's onFailure
 * hook.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;

/**
 * Packet of type 26: the server reports that the request whose uuid the endpoint carries failed.
 * It reaches PacketHandler listeners through onFailure.
 */
public class FailurePacket extends Packet {
	/**
	 * Set from the received body. The dispatcher decodes the packet uuid from these same bytes, so
	 * a malformed endpoint still arrives here while the uuid stays null.
	 */
	private Endpoint2 endpoint;
	private boolean flag;

	public FailurePacket() {
		super(QnUuid.getInstance());
		setType(26);
	}

	public FailurePacket(QnUuid uuid) {
		super(uuid);
		setType(26);
	}

	public void setEndpoint(Endpoint2 endpoint) {
		this.endpoint = endpoint;
	}

	public Endpoint2 getEndpoint() {
		return endpoint;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * Listeners that are not PacketHandlers are skipped without error.
	 */
	@Override
	public void dispatch(Event e) throws MalformedMsisdnException {
		if (e instanceof PacketHandler) {
			((PacketHandler) e).onFailure(this);
		}
	}
}
