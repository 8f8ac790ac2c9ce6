package com.evralin.filetransfer;

/**
 * Describes the notification about file transfer which has been updated.
 * <p>
 * This notification does not provide any information of which field has changed.
 * 
 */
public final class TransferUpdatedNotification extends TransferNotification {

	/**
	 * File transfer entry whose state has changed.
	 */
	public TransferEntry entry;

	/**
	 * Initializes notification instance.
	 * 
	 * @param entry File transfer entry whose state has changed.
	 */
	public TransferUpdatedNotification(TransferEntry entry) {
		this.entry = entry;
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
			TransferUpdatedNotification other = (TransferUpdatedNotification) obj;
			// Two null entries are equal. A non-null entry delegates to equals(), which receives
			// other.entry even when it is null.
			if (entry == null) {
				if (other.entry != null) {
					result = false;
				} else {
					result = true;
				}
			} else {
				result = entry.equals(other.entry);
			}
		}
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuffer output = new StringBuffer();
		output.append("FileTransferUpdated ").append(entry);

		return output.toString();
	}
}
