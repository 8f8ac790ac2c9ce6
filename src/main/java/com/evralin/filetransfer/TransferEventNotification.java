package com.evralin.filetransfer;

import com.evralin.sync.StoredItem;

/**
 * Describes the file transfer event whose details were updated.
 * 
 */
public final class TransferEventNotification extends TransferNotification {

	/**
	 * Event ID whose status was updated.
	 */
	public StoredItem eventId;

	/**
	 * Initializes notification instance.
	 * 
	 * @param eventId unique ID for the event that was updated
	 */
	public TransferEventNotification(StoredItem eventId) {
		// Stored as given, without a copy.
		this.eventId = eventId;
	}

	/**
	 * Lets visitor inspect this notification.
	 * @param visitor the visitor
	 */
	@Override
    public void accept(NotificationVisitor visitor) {
		// Routes to the TransferEventNotification overload of the visitor.
		visitor.visit(this);
	}

	
}
