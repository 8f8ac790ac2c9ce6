package com.evralin.filetransfer;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

class EventHandler extends BaseEventListener implements EventVisitor {
	private final FileTransferHandler manager;
	
	public EventHandler(final FileTransferHandler manager, final EventSource2 source) {	super(source); this.manager = manager;  }

	public void visit(SmsEvent event) {manager.queueDownload(event.from, event.to, event.text, event.description);}
	
	public void visit(ResponseEvent event) { manager.forwardRetry(event.result.getUuid()); }
	
	public void visit(RequestEvent event) { manager.resumeTransfer(event.request.getUuid(), event.request.getLocation()); }
	
	public void visit(UpdateEvent event) { manager.refreshEvent(event.update.getUuid()); }

	public void visit(FlagNotification event) { manager.setFlag(event.flag);	}

	public void visit(StatusEvent event) {
		manager.forwardFlags(event.blocked, event.retry);
		manager.applySettingsFor(event.digestLength, event.encrypted, event.verified);
	}
}
