package com.evralin.filetransfer;

import com.evralin.events.Event2;
import com.evralin.events.Event;

/**
 * Describes the notifications for data pertinent to file transfers.
 * 
 */
public abstract class TransferNotification extends Event2 {

	/**
	 * Lets a {@link NotificationVisitor} inspect the notification.
	 * 
	 * @param visitor the visitor
	 */
	public abstract void accept(NotificationVisitor visitor);

	/**
	 * Observers that do not implement NotificationVisitor are skipped without error.
	 */
	@Override
	public void dispatch(Event observer) {
		if (observer instanceof NotificationVisitor) {
			accept((NotificationVisitor) observer);
		}
	}

}
