/*
 * Carries a StoredItem whose uuid and location EventHandler passes to onFailed on the
 * file-transfer handler.
 */
package com.evralin.filetransfer;

import com.evralin.sync.StoredItem;

public final class RequestEvent extends TransferEvent {
	public final StoredItem request;

	public RequestEvent(StoredItem request) {this.request = request;}

	public void accept(EventVisitor visitor) {visitor.visit(this);}
}
