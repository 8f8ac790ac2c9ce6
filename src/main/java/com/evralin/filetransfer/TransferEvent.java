package com.evralin.filetransfer;

import com.evralin.event.EventBase;

public abstract class TransferEvent extends EventBase {
	public void dispatch(com.evralin.event.Event visitor) {
		if (visitor instanceof EventVisitor)
			accept((EventVisitor)visitor);
	}
	
	public abstract void accept(EventVisitor visitor);
}
