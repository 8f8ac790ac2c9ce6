package com.evralin.filetransfer;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.CountPacket;
import com.evralin.network.packet.PacketListener;
import com.evralin.network.packet.ReportPacket;
import com.evralin.recipient.MalformedMsisdnException;

/**
 * Listener watching for UploadFile event messages from the server.
 * 
 */
class UploadEventListener extends PacketListener {

	/**
	 * Every packet this listener receives is forwarded to the controller, which checks the entry
	 * state itself.
	 */
	private final FileTransferController owner;

	
	/**
	 * Initializes a new listener that reacts to UploadFile event messages coming from the server.
	 * 
	 * @param owner controller receiving the events
	 * @param eventSource source of events
	 */
	public UploadEventListener(FileTransferController owner, EventSource2 eventSource) {
		super(eventSource);
		this.owner = owner;
	}

	@Override
	public void handle(ReportPacket data) throws MalformedMsisdnException {
		// Upload replies are handed over; exceptions propagate to the packet source.
		owner.onUploadFileEvent(data);
	}

	@Override
	public void handle(CountPacket data) throws MalformedMsisdnException {
		// Error packets are handed over to onUploadError.
		owner.onUploadError(data);
	}
}
