/*
 * Listens on the given EventSource2 for network packet events and acts on the transfers of one
 * FileTransferHandler. A service status event pauses the transfers still in progress. A later
 * RetryEvent that reports a connection feeds every paused transfer back through applyUpdate and
 * then empties the paused set.
 */
package com.evralin.filetransfer;

import com.evralin.network.packet.ErrorEvent;
import com.evralin.network.packet.MessageVisitor;
import com.evralin.network.packet.RetryEvent;
import com.evralin.network.packet.ServiceStatusEvent;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.utils.QnUuid;

import java.util.Enumeration;
import java.util.Hashtable;

public class SessionCleaner extends BaseEventListener implements MessageVisitor {
	private final FileTransferHandler manager;

	protected SessionCleaner(final FileTransferHandler manager, final EventSource2 source) {super(source); this.manager = manager;}

	public void visit(ServiceStatusEvent event) {
		Hashtable transfers = FileTransferHandler.getActiveTransfers(manager);
		Enumeration keys =  transfers.keys();
		while(keys.hasMoreElements()) {
			QnUuid their = (QnUuid)keys.nextElement();
			TransferEntry entry = (TransferEntry)FileTransferHandler.getEntries(manager).get(their);
			if (entry==null || entry.isCanceled() || entry.isFinished()) continue;
			// A live transfer keeps running only when the local jid does not own it and its state
			// is 4; every other live transfer is paused.
			if ((entry.isOwner(manager.getLocalJid()) || entry.getState()!=4))
				FileTransferHandler.pauseTransfer(manager, their);
		}
	}

	public void visit(RetryEvent e) {
		// Only a completed reconnect flushes the paused transfers.
		if (!e.isConnected()) return;
		//Remove transfers that has issued a pause request
		for(Enumeration en=FileTransferHandler.getPausedTransfers(manager).elements(); en.hasMoreElements();) {
			QnUuid their = (QnUuid)en.nextElement();
			TransferEntry entry = (TransferEntry)FileTransferHandler.entriesOf(manager).get(their);
			if (entry!=null) manager.applyUpdate((CallRecordSink) entry);
		}

		// Cleared after the loop, so each paused transfer is re-applied once per connected retry;
		// ids whose entry no longer exists are dropped as well.
		FileTransferHandler.getPausedTransfers(manager).clear();
	}

	public void visit(ErrorEvent e) {
	}
}
