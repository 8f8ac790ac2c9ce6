package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

/**
 * Packet of type 22 with the same name and count fields as the type 23 NameCountMessage.
 */
public class NameCountReplyMessage extends Packet{

	private boolean ackRequired;
	private Endpoint2 routing;
	private String name;
	private int count;

	/**
	 * Both constructors set type 22 and must stay in step; this one takes its id from
	 * QnUuid.getInstance().
	 */
	public NameCountReplyMessage() {
		super(QnUuid.getInstance());
		setType(22);
	}

	public NameCountReplyMessage(QnUuid anUuid) {
		super(anUuid);
		setType(22);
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
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getCount() {
		return count;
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
