/*
 * Runnable that the uploader schedules with a delay when no socket slot is free; running it
 * re-enters the chunk-sending loop.
 */
package com.evralin.filetransfer2;

/**
 * Resumes the upload.
 *
 */
class ContinueUploadTask implements Runnable {
    private final ChunkedUploader uploader;

    ContinueUploadTask(ChunkedUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        // Does nothing if the upload was cancelled or failed in the meantime.
        uploader.uploadNextChunks();
    }
}
