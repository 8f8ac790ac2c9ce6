package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

/**
 * Packet of type 140 carrying a second Endpoint2 called extra besides routing.
 */
public class ExtraMessage extends Packet{

	private boolean ackRequired;
	private Endpoint2 routing;
	private Endpoint2 extra;

	/**
	 * Both constructors set type 140 and must stay in step; this one takes its id from
	 * QnUuid.getInstance().
	 */
	public ExtraMessage() {
		super(QnUuid.getInstance());
		setType(140);
	}

	public ExtraMessage(QnUuid anUuid) {
		super(anUuid);
		setType(140);
	}

	/**
	 * @param routing whenever we'd like to set a message field that refers
	 * to Routing, we'd pass it as an Endpoint2 object to this method.   
	*/
	public void setRouting(Endpoint2 routing) {
		this.routing = routing;
	}
	public void setAckRequired(boolean ackRequired) {
		this.ackRequired = ackRequired;
	}
	public void setExtra(Endpoint2 extra) {
		this.extra = extra;
	}
	public Endpoint2 getExtra() {
		return extra;
	}


	@Override
	public void dispatch(Event anEvt) throws MalformedMsisdnException {
		// Events that are not PacketVisitors are dropped without error.
		if (anEvt instanceof PacketVisitor) {
			accept((PacketVisitor)anEvt);
		}
	}

	/**
	 * A MalformedMsisdnException from the visitor passes straight back through dispatch.
	 */
	public void accept(PacketVisitor aVisitor) throws MalformedMsisdnException {
		aVisitor.visit(this);
	}

}
