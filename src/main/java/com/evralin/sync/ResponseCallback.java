/*
 * Store callback that appends each Document2 in the additions to the DocumentList it receives as
 * the update. QueueProcessor creates one per save, together with its empty request.
 */
package com.evralin.sync;

import com.talvora.stream.Writable;
import com.evralin.channelkeys.PbFileCallback;
import com.evralin.messages.Document2;
import com.evralin.messages.DocumentList;

import java.util.Enumeration;
import java.util.Vector;

class ResponseCallback implements PbFileCallback {

	private final QueueProcessor processor;

	ResponseCallback(QueueProcessor processor) {
		this.processor = processor;
	}

	@Override
	public void onMessageRead(
		Writable update,
		Vector additions) {
		// The update must be a DocumentList, or the cast throws.
		DocumentList request = (DocumentList) update;

		// Additions are appended in enumeration order, and each one must be a Document2.
		for (Enumeration h = additions.elements(); h.hasMoreElements();) {
			Document2 pending =
				(Document2) h.nextElement();
			request.addDocument(pending);
		}

	}

}
