/*
 * Response callback that onEntryChanged registers for the type 2 announcement of a new upload. A
 * result calls markDeferred on the entry with no recipient; acknowledgements, timeouts and
 * failures are ignored.
 */
package com.evralin.filetransfer;

import com.evralin.chat.persistent.ChatSession;
import com.evralin.d.callbacks.ResponseCallback;

class TransferCallback implements ResponseCallback {
	private final FileTransferHandler handler;
	private final ChatSession transfer;

	TransferCallback(FileTransferHandler handler, ChatSession transfer) {
		this.handler = handler;
		this.transfer = transfer;
	}

	@Override
	public boolean isPending() {
		return false;
	}

	@Override
	public void onResult() {
		FileTransferHandler.markDeferred(this.handler, this.transfer, null);
	}

	@Override
	public void onAck() {
	}

	@Override
	public void onTimeout() {
	}

	@Override
	public void onFailure() {
	}
}
