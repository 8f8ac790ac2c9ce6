package com.evralin.filetransfer;

import com.evralin.core.CleanupListener;
import com.evralin.core.FlushRequest;
import com.evralin.core.TimerEvent;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.utils.QnUuid;

import java.util.Enumeration;
import java.util.Hashtable;

public class SessionCleaner extends BaseEventListener implements CleanupListener {
	private final FileTransferHandler manager;

	protected SessionCleaner(final FileTransferHandler manager, final EventSource2 source) {super(source); this.manager = manager;}

	public void cancelStale(TimerEvent event) {
		Hashtable transfers = manager.getActiveTransfers();
		Enumeration keys =  transfers.keys();
		while(keys.hasMoreElements()) {
			QnUuid their = (QnUuid)keys.nextElement();
			TransferEntry entry = (TransferEntry)manager.getAllTransfers().get(their);
			if (entry==null || entry.isCanceled() || entry.isFinished()) continue;
			if ((entry.isOwnedBy(manager.getSessionRef().getLocalUser()) || entry.getStatus().state!=4))
				manager.pauseEvent(their);
		}
	}

	public void flushAll(FlushRequest e) {
		//Remove transfers that has issued a pause request
		for(Enumeration en=manager.getPausedTransfers().elements(); en.hasMoreElements();) {
			QnUuid their = (QnUuid)en.nextElement();
			TransferEntry entry = (TransferEntry)manager.getTransferTable().get(their);
			if (entry!=null) manager.abortEntry((CallRecordSink) entry);
		}

		manager.getPausedTransfers().clear();
	}
}
