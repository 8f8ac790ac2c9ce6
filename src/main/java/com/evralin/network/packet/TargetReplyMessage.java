package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.network.message.CallEventMessage;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

/**
 * Packet of type 106 with the same target field as the type 105 TargetMessage.
 */
public class TargetReplyMessage extends Packet{

	private boolean ackRequired;
	private Endpoint2 routing;
	private CallEventMessage target;

	/**
	 * Both constructors set type 106 and must stay in step; this one takes its id from
	 * QnUuid.getInstance().
	 */
	public TargetReplyMessage() {
		super(QnUuid.getInstance());
		setType(106);
	}

	public TargetReplyMessage(QnUuid anUuid) {
		super(anUuid);
		setType(106);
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
	public void setTarget(CallEventMessage target) {
		this.target = target;
	}
	public CallEventMessage getTarget() {
		return target;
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
