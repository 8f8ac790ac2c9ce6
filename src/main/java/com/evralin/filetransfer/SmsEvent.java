/*
 * Holds four strings that EventHandler passes unchanged, in this order, to
 * FileTransferHandler.scheduleDownload.
 */
package com.evralin.filetransfer;

public final class SmsEvent extends TransferEvent {
	public final String from, to, text, description;

	public SmsEvent(String from, String to, String text, String description) {
		this.from = from;
		this.to = to;
		this.text = text;
		this.description = description;
	}

	public void accept(EventVisitor visitor) {visitor.visit(this);}
}
