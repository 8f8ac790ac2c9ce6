/*
 * Carries transfer flags and security settings. The fields are package-private, and EventHandler
 * reads them to call applyFlags and then applySettings.
 */
package com.evralin.filetransfer;

public final class StatusEvent extends TransferEvent {
	boolean blocked, retry;
	int digestLength;
	boolean encrypted, verified;

	public StatusEvent(boolean blocked, boolean retry, int digestLength, boolean encrypted, boolean verified) {
		this.blocked = blocked;
		this.retry = retry;
		this.digestLength = digestLength;
		this.encrypted = encrypted;
		this.verified = verified;
	}

	public void accept(EventVisitor visitor) {visitor.visit(this);}
}
