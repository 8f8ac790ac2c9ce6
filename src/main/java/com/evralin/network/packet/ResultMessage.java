package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.NamedLabelList;
import com.evralin.utils.QnUuid;

/**
 * Packet of type 142 carrying a NamedLabelList result.
 */
public class ResultMessage extends Packet{

	private boolean ackRequired;
	private Endpoint2 routing;
	private NamedLabelList result;

	/**
	 * Both constructors set type 142 and must stay in step; this one takes its id from
	 * QnUuid.getInstance().
	 */
	public ResultMessage() {
		super(QnUuid.getInstance());
		setType(142);
	}

	public ResultMessage(QnUuid anUuid) {
		super(anUuid);
		setType(142);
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
	public void setResult(NamedLabelList result) {
		this.result = result;
	}
	public NamedLabelList getResult() {
		return result;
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
