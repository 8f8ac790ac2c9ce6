package com.evralin.filetransfer2;

import com.evralin.recipient.Recipient;
import com.evralin.utils.QnUuid;

/**
 * Tracks a single file transfer.
 *
 */
public interface UploadListener {
    /**
     * Notifies that a chunk was successfully stored in the storage server.
     *
     * @param connectionId current connection identification
     * @param location server location
     * @param transferState a code for the transfer state
     */
    public void onChunkStored(QnUuid connectionId, Recipient location, int transferState);

    /**
     * Notifies that the progress has increased.
     *
     * @param connectionId current connection identification
     * @param location server location
     * @param lastChunk number of uploaded chunks
     * @param chunkCount total number of chunks
     */
    public void onProgress(QnUuid connectionId, Recipient location, int lastChunk, int chunkCount);

    /**
     * Updates the file's state.
     *
     * @param connectionId current connection identification
     * @param location server location
     * @param transferState a code for the transfer state
     * @param fileName actual filename on server
     */
    public void onStateChanged(QnUuid connectionId, Recipient location, int transferState, String fileName);

    /**
     * Updates the internal file information.
     *
     * @param connectionId current connection identification
     * @param location server location
     * @param transferItem persistent transfer data for this file
     */
    public void onFileInfoUpdated(QnUuid connectionId, Recipient location, UploadItem transferItem);

    /**
     * Displays an additional message to the user.
     *
     * @param connectionId current connection identification
     * @param location server location
     * @param message an error message usually shown to the user
     */
    public void onMessage(QnUuid connectionId, Recipient location, String message);

    /**
     * Notifies that an unexpected exception has been thrown.
     *
     * @param error an exception that has been thrown asynchronously
     */
    public void onException(Exception error);

    /**
     * Notifies that the upload has started.
     *
     * @param connectionId current connection identification
     * @param location server location
     */
    public void onStart(QnUuid connectionId, Recipient location);

    /**
     * Notifies that the file transfer has been cancelled.
     *
     * @param connectionId current connection identification
     * @param location server location
     */
    public void onCancelled(QnUuid connectionId, Recipient location);

    /**
     * Notifies that the file transfer has failed.
     *
     * @param connectionId current connection identification
     * @param location server location
     */
    public void onFailed(QnUuid connectionId, Recipient location);

    /**
     * Checks if the file will be encrypted.
     *
     * @return true if the file is encrypted, false otherwise
     */
    public boolean isEncrypted();
}
