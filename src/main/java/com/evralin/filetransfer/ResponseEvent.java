/*
 * Carries a StoredItem whose uuid EventHandler uses to retry that download on the file-transfer
 * handler.
 */
package com.evralin.filetransfer;

import com.evralin.sync.StoredItem;

public final class ResponseEvent extends TransferEvent {
	public final StoredItem result;

	public ResponseEvent(StoredItem result) {this.result = result;}

	public void accept(EventVisitor visitor) {visitor.visit(this);}
}
