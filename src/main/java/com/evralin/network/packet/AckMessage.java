package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

/**
 * Packet of type 27 with no fields besides routing and the ack flag.
 */
public class AckMessage extends Packet{

	private boolean ackRequired;
	private Endpoint2 routing;

	/**
	 * Both constructors set type 27 and must stay in step; this one takes its id from
	 * QnUuid.getInstance().
	 */
	public AckMessage() {
		super(QnUuid.getInstance());
		setType(27);
	}

	public AckMessage(QnUuid anUuid) {
		super(anUuid);
		setType(27);
	}

	/**
	 * @param routing whenever we'd like to set a message field that refers
	 * to Routing, we'd pass it as an Endpoint2 object to this method.   
	*/
	public void setRouting(Endpoint2 routing) {
		this.routing = routing;
	}
	public Endpoint2 getRouting() {
		return routing;
	}
	public void setAckRequired(boolean ackRequired) {
		this.ackRequired = ackRequired;
	}


	@Override
	public void dispatch(Event anEvt) {
		// Events that are not PacketVisitors are dropped without error.
		if (anEvt instanceof PacketVisitor) {
			accept((PacketVisitor)anEvt);
		}
	}

	/**
	 * The visit overload for this type throws no checked exception, so neither does dispatch.
	 */
	public void accept(PacketVisitor aVisitor) {
		aVisitor.visit(this);
	}

}
