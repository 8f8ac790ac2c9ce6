/*
 * Forwards state changes of a FileTransfer's network connection to that transfer. A connected
 * retry event reruns the transfer's connect handling, and the other retry states report a state
 * code to the callback. Service status and error events are ignored.
 */
package com.evralin.filetransfer2;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.network.packet.ErrorEvent;
import com.evralin.network.packet.MessageVisitor;
import com.evralin.network.packet.RetryEvent;
import com.evralin.network.packet.ServiceStatusEvent;

class ConnectionStateListener extends BaseEventListener implements MessageVisitor {

    private final FileTransfer transfer;

    protected ConnectionStateListener(FileTransfer transfer, EventSource2 source) {
        super(source);

        this.transfer = transfer;
    }

	public void visit(RetryEvent event) {
		// A detached transfer has a null callback, so returning here keeps the calls below from
		// dereferencing it.
		if (transfer.isDetached()) return;
		
		if (event.isConnected()) {
			// Reconnects rerun onConnected, which for FileDownloader requests the transfer state
			// again; connecting reports 6 (connecting), disconnected reports 8 (paused).
			transfer.onConnected();
		} else if (event.isConnecting()) {
			transfer.callback.onChunkStored(transfer.uuid, transfer.location, 6);
		} else if (event.isDisconnected()) {
			transfer.callback.onChunkStored(transfer.uuid, transfer.location, 8);
		}
	}

	public void visit(ServiceStatusEvent event) {
	}

	public void visit(ErrorEvent event) {
	}
	
}
