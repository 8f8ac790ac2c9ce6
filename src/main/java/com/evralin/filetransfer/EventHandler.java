/*
 * Receives file-transfer events from the EventSource2 given to the constructor and turns each one
 * into a call on the FileTransferHandler it was built with. TransferEvent.dispatch calls the
 * event's accept, which calls back the matching visit overload here, so each event class maps to
 * exactly one handler call.
 */
package com.evralin.filetransfer;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

class EventHandler extends BaseEventListener implements EventVisitor {
	private final FileTransferHandler manager;
	
	public EventHandler(final FileTransferHandler manager, final EventSource2 source) {	super(source); this.manager = manager;  }

	public void visit(SmsEvent event) {FileTransferHandler.scheduleDownload(manager, event.from, event.to, event.text, event.description);}
	
	public void visit(ResponseEvent event) { FileTransferHandler.retryDownload(manager, event.result.getUuid()); }
	
	public void visit(RequestEvent event) { manager.onFailed(event.request.getUuid(), event.request.getLocation()); }
	
	public void visit(UpdateEvent event) { FileTransferHandler.refreshTransfer(manager, event.update.getUuid()); }

	public void visit(FlagNotification event) { FileTransferHandler.setPending(manager, event.flag);	}

	public void visit(StatusEvent event) {
		// Both calls read fields of the same event: the flags are applied first, then the digest
		// length and encryption settings.
		FileTransferHandler.applyFlags(manager, event.blocked, event.retry);
		FileTransferHandler.applySettings(manager, event.digestLength, event.encrypted, event.verified);
	}
}
