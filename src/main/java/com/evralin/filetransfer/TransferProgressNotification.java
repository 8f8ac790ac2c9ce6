package com.evralin.filetransfer;

import com.evralin.sync.StoredItem;
import com.evralin.recipient.ConversationId;
import com.evralin.utils.NullSafeEquals;

/**
 * Describes the notification about progress in file transfer to the user interface.
 * 
 */
public final class TransferProgressNotification extends TransferNotification {

	/**
	 * The conversation id passed to the constructor is not kept; only this item identifies the
	 * transfer.
	 */
	private StoredItem eventId;
	
	/**
	 * Transferred amount so far, or -1 if unknown.
	 */
	private int done;
	
	/**
	 * Total amount to transfer, or -1 if unknown.
	 */
	private int total;

	/**
	 * Initializes notification instance.
	 * 
	 * @param conversationId conversation the file transfer is part of (not stored).
	 * @param eventId the file transfer.
	 * @param complete how much of the file the file transfer has transferred so far
	 * @param total what is the total size of the file to transfer
	 */
	public TransferProgressNotification(ConversationId conversationId, StoredItem eventId, int complete, int total) {
		this.eventId = eventId;
		this.done = complete;
		this.total = total;
	}


	/**
	 * Lets visitor inspect this notification.
	 * @param visitor the visitor
	 */
	@Override
    public void accept(NotificationVisitor visitor) {
		visitor.visit(this);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
    public boolean equals(Object obj) {
		boolean result;
		if (this == obj) {
			result = true;
		} else if (!super.equals(obj)) {
			result = false;
		} else if (getClass() != obj.getClass()) {
			result = false;
		} else {
			TransferProgressNotification other = (TransferProgressNotification) obj;
			// Notifications match when they share an event item and their counts agree wherever
			// both are known. -1 acts as a wildcard, so 5/-1 equals 5/10. This relation is not
			// transitive, and hashCode is not overridden to match it.
			if (!NullSafeEquals.equal(eventId, other.eventId)) {
				result = false;
			} else if (other.done != -1 && done != -1 && other.done != done) {
				result = false;
			} else if (other.total != -1 && total != -1 && other.total != total) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		// Prints as done/total with the event item, e.g. "FileTransferProgressNotification 5/10
		// (item)".
		result.append("FileTransferProgressNotification ").append(done).append("/").append(total).append(" (").append(eventId).append(")");
		
		return result.toString();
	}

}
