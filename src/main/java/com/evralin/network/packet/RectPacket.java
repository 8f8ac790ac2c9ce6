/*
 * Packet of type code 133 carrying four int edges (left, top, right, bottom) along with a target
 * endpoint and an enabled flag, routed by dispatch to the visitor's visit overload for this class.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class RectPacket extends Packet {
	private boolean enabled;
	private Endpoint2 target;
	private int left;
	private int top;
	private int right;
	private int bottom;
	
	public RectPacket() {
		super(QnUuid.getInstance());
		setType(133);
	}

	public RectPacket(QnUuid id) {
		super(id);
		setType(133);
	}
	
	public void setTarget(Endpoint2 target) {
		this.target = target;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Each edge is stored independently, and nothing checks left <= right or top <= bottom, so
	 * left 10 with right 5 is kept as given.
	 */
	public void setLeft(int left) {
		this.left = left;
	}
	
	public int getLeft() {
		return left;
	}
	
	public void setTop(int top) {
		this.top = top;
	}
	
	public int getTop() {
		return top;
	}

	public void setRight(int right) {
		this.right = right;
	}
	
	public int getRight() {
		return right;
	}
	
	public void setBottom(int bottom) {
		this.bottom = bottom;
	}
	
	public int getBottom() {
		return bottom;
	}

	@Override
	public void dispatch(Event e) {
		if (e instanceof PacketVisitor) {
			accept((PacketVisitor)e);
		}
	}

	public void accept(PacketVisitor visitor) {
		visitor.visit(this);
	}
}
