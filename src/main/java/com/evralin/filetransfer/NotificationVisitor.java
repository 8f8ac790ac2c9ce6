package com.evralin.filetransfer;

/**
 * Visitor of the notifications regarding file transfers
 * 
 */
public interface NotificationVisitor {

	/**
	 * Visitor method for <code>UuidNotification</code>s.
	 * 
	 * @param notification the notification
	 */
	void visit(UuidNotification notification);

	/**
	 * Visitor method for <code>TransferProgressNotification</code>s.
	 * 
	 * @param notification the notification
	 */
	void visit(TransferProgressNotification notification);

	/**
	 * Visitor method for <code>TransferUpdatedNotification</code>s.
	 * 
	 * @param notification the notification
	 */
	void visit(TransferUpdatedNotification notification);

	/**
	 * Visitor method for <code>TransferEventNotification</code>s.
	 * 
	 * @param notification the notification
	 */
	void visit(TransferEventNotification notification);

}
