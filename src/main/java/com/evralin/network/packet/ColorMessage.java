/*
 * Carries a color as four int channels together with a routing endpoint and an acknowledgment
 * flag, all set through plain setters. When it is dispatched an event that also implements
 * PacketVisitor, it passes itself to that visitor. Any other event is ignored.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class ColorMessage extends Packet{

	private boolean ackRequired;
	private Endpoint2 routing;
	private int red;
	private int green;
	private int blue;
	private int alpha;

	public ColorMessage() {
		super(QnUuid.getInstance());
		setType(5);
	}

	public ColorMessage(QnUuid anUuid) {
		super(anUuid);
		// Both constructors set the same type code, so a packet built with an explicit QnUuid is
		// the same kind as one built with QnUuid.getInstance().
		setType(5);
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
	/**
	 * Channel values are stored as given, with no clamping or range check in this class.
	 */
	public void setRed(int red) {
		this.red = red;
	}
	public int getRed() {
		return red;
	}
	public void setGreen(int green) {
		this.green = green;
	}
	public int getGreen() {
		return green;
	}
	public void setBlue(int blue) {
		this.blue = blue;
	}
	public int getBlue() {
		return blue;
	}
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	public int getAlpha() {
		return alpha;
	}


	@Override
	public void dispatch(Event anEvt) {
		if (anEvt instanceof PacketVisitor) {
			accept((PacketVisitor)anEvt);
		}
	}

	public void accept(PacketVisitor aVisitor) {
		aVisitor.visit(this);
	}

}
