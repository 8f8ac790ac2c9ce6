/*
 * Carries a StoredItem whose uuid EventHandler uses to refresh that transfer; unlike the other
 * events, its field is not final.
 */
package com.evralin.filetransfer;

import com.evralin.sync.StoredItem;

public final class UpdateEvent extends TransferEvent {
	public StoredItem update;

	public UpdateEvent(StoredItem update) {this.update = update;}

	public void accept(EventVisitor visitor) {visitor.visit(this);}
}
