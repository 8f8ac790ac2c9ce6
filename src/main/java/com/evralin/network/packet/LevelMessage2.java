package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

/**
 * Packet of type 90 carrying an int level and a payload endpoint; payload has a setter only.
 */
public class LevelMessage2 extends Packet{

	private boolean ackRequired;
	private Endpoint2 routing;
	private int level;
	private Endpoint2 payload;

	/**
	 * Both constructors set type 90 and must stay in step; this one takes its id from
	 * QnUuid.getInstance().
	 */
	public LevelMessage2() {
		super(QnUuid.getInstance());
		setType(90);
	}

	public LevelMessage2(QnUuid anUuid) {
		super(anUuid);
		setType(90);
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
	public void setLevel(int level) {
		this.level = level;
	}
	public int getLevel() {
		return level;
	}
	public void setPayload(Endpoint2 payload) {
		this.payload = payload;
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
