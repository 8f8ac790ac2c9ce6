/*
 * Runnable queued by FileTransferHandler.scheduleDownload. It checks a local file against the
 * conversation's size limit, then either warns the user or creates an outgoing transfer entry and
 * starts it. It reaches the handler's private state only through that class's static package
 * accessors. If the file cannot be read, it queues a cannot-open message and does nothing else.
 */
package com.evralin.filetransfer;

import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.datastorage.RawFile;

import java.io.IOException;

class DownloadTask implements Runnable {
	private final FileTransferHandler handler;
	private final String filePath;
	private final String fileName;
	private final String errorMessage;
	private final String description;

	DownloadTask(FileTransferHandler handler, String filePath, String fileName, String errorMessage, String description) {
		this.handler = handler;
		this.filePath = filePath;
		this.fileName = fileName;
		this.errorMessage = errorMessage;
		this.description = description;
	}

	@Override
	public void run() {
		// Runs only when checkAccess passes for the conversation's other participants. The size is
		// read from filePath when that is non-empty, otherwise from fileName, and is narrowed to
		// int.
		if (FileTransferHandler.checkAccess(this.handler, FileTransferHandler.getOwner(this.handler).getOtherParticipants(), true)) {
			int size;
			try {
				if (this.filePath != null && this.filePath.length() != 0) {
					size = (int) RawFile.length(this.filePath);
				} else {
					size = (int) RawFile.length(this.fileName);
				}
			} catch (IOException e) {
				FileTransferHandler.getErrorReporter(this.handler).queueText(LocalizedStrings.formatCannotOpenFile(this.fileName));
				return;
			}

			// errorMessage is used as a MIME type here. An over-limit file goes to showPickPrompt,
			// which tests it for a video/ prefix. Otherwise the entry is built, published through
			// onRemove and sent through onEntryChanged.
			if (size > FileTransferHandler.getSession(this.handler).getSettingsManager().getFileLimit(FileTransferHandler.ownerOf(this.handler).needsAnnounce())) {
				FileTransferHandler.showPickPrompt(this.handler, this.errorMessage);
			} else {
				TransferEntry file = FileTransferHandler.buildTransfer(this.handler, this.fileName, this.filePath, size, this.errorMessage, this.description);
				this.handler.onRemove(file);
				this.handler.onEntryChanged(file, false);
			}
		}

	}
}
