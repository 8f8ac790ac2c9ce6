package com.evralin.sync;

import com.talvora.stream.Writable;
import com.evralin.protocol.RequestFiller;
import com.evralin.protocol.messages.RecordBatch;
import com.evralin.protocol.messages.RecordMessage;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Appends the queued record messages to the outgoing batch.
 */
class ResponseCallback implements RequestFiller {

	private final QueueProcessor processor;

	ResponseCallback(QueueProcessor processor) {
		this.processor = processor;
	}

	@Override
	public void fill(
		Writable update,
		Vector additions) {
		// The update must be a RecordBatch, or the cast throws.
		RecordBatch request = (RecordBatch) update;

		for (Enumeration h = additions.elements(); h.hasMoreElements();) {
			RecordMessage pending =
				(RecordMessage) h.nextElement();
			request.addRecord(pending);
		}

	}

}
