package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.BlobMessage;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

/**
 * Packet of type 109 carrying a BlobMessage option and an int mode, both set-only here.
 */
public class OptionModeMessage extends Packet{

	private boolean ackRequired;
	private Endpoint2 routing;
	private BlobMessage option;
	private int mode;

	/**
	 * Both constructors set type 109 and must stay in step; this one takes its id from
	 * QnUuid.getInstance().
	 */
	public OptionModeMessage() {
		super(QnUuid.getInstance());
		setType(109);
	}

	public OptionModeMessage(QnUuid anUuid) {
		super(anUuid);
		setType(109);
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
	public void setOption(BlobMessage option) {
		this.option = option;
	}
	public void setMode(int mode) {
		this.mode = mode;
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
