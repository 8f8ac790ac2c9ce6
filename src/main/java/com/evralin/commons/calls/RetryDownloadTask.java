/*
 * Runnable that FileUploadChat.loadFileData hands to ThumbnailLoader. When run, it passes the
 * transfer entry back to the chat's onEntryAdded, which forwards it to listeners as an update.
 */
package com.evralin.commons.calls;

import com.evralin.filetransfer.TransferEntry;

class RetryDownloadTask implements Runnable {

    private final TransferEntry transfer;
    private final FileUploadChat chat;

    RetryDownloadTask(FileUploadChat chat, TransferEntry transfer) {
        this.chat = chat;
        this.transfer = transfer;
    }

    @Override
    public void run() {
        chat.onEntryAdded(transfer);
    }
}
