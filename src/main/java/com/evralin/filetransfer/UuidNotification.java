package com.evralin.filetransfer;

import com.evralin.utils.QnUuid;

/**
 * Describes the notification about a file transfer UUID.
 * 
 */
public final class UuidNotification extends TransferNotification {

	/**
	 * The UUID
	 */
	public QnUuid uuid;

	/**
	 * Initializes notification instance.
	 * 
	 * @param generatedUUID UUID of the file transfer.
	 */
	public UuidNotification(QnUuid generatedUUID) {
		// The field is public and mutable; the UUID is stored as given.
		this.uuid = generatedUUID;
	}

	/**
	 * Lets visitor inspect this notification.
	 * @param visitor the visitor
	 */
	@Override
    public void accept(NotificationVisitor visitor) {
		// Routes to the UuidNotification overload of the visitor.
		visitor.visit(this);
	}

}
