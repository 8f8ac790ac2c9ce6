/*
 * Passes the digest held by the transfer's file reader to onHmacFinalized when a signal event
 * arrives; error events are ignored.
 */
package com.evralin.filetransfer2;

import com.evralin.events.BaseEventListener;
import com.evralin.events.ErrorEvent;
import com.evralin.events.EventHandler;
import com.evralin.events.EventSource2;
import com.evralin.events.SignalEvent;

public class ReadCompleteListener extends BaseEventListener implements EventHandler {
	
	private final FileTransfer transfer;
	
	protected ReadCompleteListener(FileTransfer transfer, EventSource2 source) {
		super(source);
		this.transfer=transfer;
	}
	
	public void visitSignal(SignalEvent event) {
		// The reader is fetched through the static accessor because fileReader is private to
		// FileTransfer.
		transfer.onHmacFinalized(FileTransfer.getFileReader(transfer).getDigest());
	}

	public void visitError(ErrorEvent event) {
	}
	
}
