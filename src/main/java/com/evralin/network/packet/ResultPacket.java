/*
 * Packet of type code 99 that pairs a BlobMessage status with a Handle result, plus a target
 * endpoint and an enabled flag. Dispatch passes it to a PacketVisitor's visit overload for this
 * class. It is the only packet here whose dispatch and accept also declare MessageException.
 */
package com.evralin.network.packet;

import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.events.Event;
import com.evralin.network.message.BlobMessage;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Handle;
import com.evralin.utils.MessageException;
import com.evralin.utils.QnUuid;

public class ResultPacket extends Packet {
	private boolean enabled;
	private BlobMessage status;
	private Endpoint2 target;
	private Handle result;

	public ResultPacket() {
		super(QnUuid.getInstance());
		setType(99);
	}

	public ResultPacket(QnUuid id) {
		super(id);
		setType(99);
	}
	
	public void setTarget(Endpoint2 target) {
		this.target = target;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * The status is held as a BlobMessage object, not a number, and is stored without any check.
	 */
	public void setStatus(BlobMessage status) {
		this.status = status;
	}
	
	public BlobMessage getStatus() {
		return status;
	}

	public void setResult(Handle result) {
		this.result = result;
	}
	
	/**
	 * Returns the result as last set, or null if setResult was never called.
	 */
	public Handle getResult() {
		return result;
	}
	
	/**
	 * Only PacketVisitor events are handled; both MalformedMsisdnException and MessageException from
	 * the visitor propagate.
	 */
	@Override
	public void dispatch(Event visitor) throws MalformedMsisdnException, MessageException {
		if (visitor instanceof PacketVisitor) {
			accept((PacketVisitor)visitor);
		}
	}

	/**
	 * The static type of this selects visit(ResultPacket), the overload a visitor must provide to
	 * handle this packet.
	 */
	public void accept(PacketVisitor visitor) throws MalformedMsisdnException, MessageException {
		visitor.visit(this);
	}
}
