package com.evralin.filetransfer;

import com.evralin.events.Notification;
import com.evralin.events.Observer;

/**
 * Describes the notifications for data pertinent to file transfers.
 * 
 */
public abstract class TransferNotification extends Notification {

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
	public void deliverTo(Observer observer) {
		if (observer instanceof NotificationVisitor) {
			accept((NotificationVisitor) observer);
		}
	}

}
