/*
 * Base for file-transfer events; dispatch forwards to accept only for visitors that implement
 * EventVisitor and ignores all other listeners.
 */
package com.evralin.filetransfer;

import com.evralin.events.Event2;

public abstract class TransferEvent extends Event2 {
	public void dispatch(com.evralin.events.Event visitor) {
		if (visitor instanceof EventVisitor)
			accept((EventVisitor)visitor);
	}
	
	public abstract void accept(EventVisitor visitor);
}
