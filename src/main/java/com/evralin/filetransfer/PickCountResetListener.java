/*
 * Resets the handler's oversized-pick count to zero when the showPickPrompt warning dialog reports
 * a toggle.
 */
package com.evralin.filetransfer;

import com.evralin.core.commands.CommandListener;

class PickCountResetListener extends CommandListener {
	private final FileTransferHandler handler;

	PickCountResetListener(FileTransferHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onToggle(boolean selected) {
		FileTransferHandler.setPickCount(this.handler, 0);
	}
}
