package com.evralin.filetransfer2;

import com.evralin.debug.assertions.Assertions;
import com.evralin.events.PriorityWorkerThread;
import com.evralin.pool.ConnectionPool;
import com.evralin.protocol.DataMessage;
import com.evralin.protocol.ReportMessage;
import com.evralin.recipient.Recipient;
import com.evralin.security.AesUtils;
import com.evralin.security.CipherException;
import com.evralin.security.CtrCipher;
import com.evralin.security.Hmac;
import com.evralin.security.bundlesettings.SecuritySettings;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.Arrays;
import com.evralin.utils.ByteArrays;
import com.evralin.utils.QnUuid;
import com.evralin.utils.datastorage.RawFile;
import com.evralin.utils.logger.Logger;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Sends a file in parts to the storage server.
 *
 */
public class ChunkedUploader extends FileTransfer {
    private static final Logger LOG = Logger.getClassLogger(ChunkedUploader.class);

    /**
     * Path of file that will be uploaded.
     */
    private String filePath;

    /**
     * Buffer for sending chunks.
     */
    private byte[] chunkBuffer;

    /**
     * Computed hmac value.
     */
    private byte[] hmacValue;

    /**
     * Last uploaded chunk.
     */
    private int currentChunk;

    /**
     * Hashed chunks needed for chained hashing.
     * Used to find the last chunk's hash value.
     */
    private final Hashtable chunkHashes = new Hashtable();

    /**
     * Delay in milliseconds after each sent chunk.
     */
    private int sleepMillis = 0;

    /**
     * Reads a chunk of up to chunkSize bytes and stores it in chunkBuffer.
     *
     * @param chunkIndex chunk index
     * @param offset chunk offset in file
     * @return number of real bytes read
     * @throws IOException
     */
    private int readChunk(int chunkIndex, int offset) throws IOException {
        // chunkLength is bounded by the encrypted totalSize, and the read length by the plain
        // fileLength. Example: chunkSize 1000, offset 2000, fileLength 2500 and totalSize 2512
        // give chunkLength 512, with 500 bytes read and 12 zero bytes appended. Offsets past the
        // end of the file read nothing.
        int chunkLength = Math.max(0, (int) Math.min(transferInfo.chunkSize, transferInfo.totalSize - offset));
        int cypherReadLength = Math.max(0, (int) Math.min(transferInfo.chunkSize, transferInfo.fileLength - offset));

        // read data to cypher buffer
        if (cypherReadLength > 0) {
            // The file is opened again for every chunk and closed in the finally blocks, even when
            // the read fails.
            RawFile file = new RawFile(filePath, "r", true);

            try {
                DataInputStream dis = file.openInput();

                try {
                    dis.skip(offset);

                    int bytesRead = dis.read(chunkBuffer, 0, cypherReadLength);
                    // A short read, or a file whose length no longer matches fileLength, fails the
                    // chunk instead of sending different content.
                    if (bytesRead < cypherReadLength || file.length() != transferInfo.fileLength) {
                        throw new IOException(LocalizedStrings.getFileReadError());
                    }
                } finally {
                    dis.close();
                }
            } finally {
                file.close();
            }
        }

        // fill remaining buffer space with zeros
        if (cypherReadLength != chunkLength) {
            // chunkBuffer is reused between chunks, so the padding must overwrite bytes left from
            // the previous chunk.
            for (int i = cypherReadLength; i < chunkLength; i++) {
                chunkBuffer[i] = 0;
            }
        }

        return chunkLength;
    }

    /**
     * Constructs a chunked uploader.
     * Initializes the encryption cipher for the chunks.
     *
     * @param transferInfo persistent transfer data
     * @param connectionId current connection identification
     * @param location server location
     * @param callback upload progress callback
     * @param scheduler priority scheduler
     * @param connectionPool connection pool
     * @param resumePossible true to encrypt the chunks with the CTR cipher and an HMAC
     * @throws CipherException an encryption error has occured
     * @throws IOException the file to upload does not exist
     */
    public ChunkedUploader(UploadItem transferInfo, QnUuid connectionId, Recipient location, UploadListener callback,
                           PriorityWorkerThread scheduler, ConnectionPool connectionPool, boolean resumePossible)
            throws CipherException,
            IOException {
        super(transferInfo, callback, scheduler, connectionPool, resumePossible);

        uuid = connectionId;
        this.location = location;
        this.scheduler = scheduler;

        // localPath is preferred; otherwise filename is used as an absolute path.
        if (transferInfo.localPath != null && RawFile.existsAbsolute(transferInfo.localPath)) {
            filePath = transferInfo.localPath;
        } else if (RawFile.existsAbsolute(transferInfo.filename)) {
            filePath = transferInfo.filename;
        } else {
            throw new IOException(LocalizedStrings.getFileMissing());
        }

        // There are three modes. Without encryption there is no HMAC. With resumePossible the
        // upload uses the CTR cipher and an HMAC sent with the last chunk. Otherwise each chunk is
        // encrypted on its own and chained hashes are kept.
        if (!callback.isEncrypted()) {
            hmacLength = 0;
        } else if (resumePossible) {
            cipher = CtrCipher.create(transferInfo.getCipherAlgorithm(),
                        transferInfo.cipherKey, transferInfo.initializationVector);
            if (cipher == null) {
                throw new CipherException("No such algorithm: " + transferInfo.getCipherAlgorithm());
            }

            // Compute the HMAC length
            Hmac hmac = Hmac.create(transferInfo.getHashAlgorithm(), transferInfo.hmacKey);
            // An HMAC output has a fixed length, so digesting empty input gives the length
            // appended to the last chunk.
            hmacLength = hmac.digest(new byte[]{}).length;
            initHmac();
        } else {
            hmacLength = 0;

            // On resume, the stored chained hash of the last finished chunk seeds the chain so the
            // next chunk links to it.
            if (transferInfo.lastChunk >= 0) {
                // Initialize the chunk hashes with the known chained hash value
                chunkHashes.put(new Integer(transferInfo.lastChunk), transferInfo.chunkHash);
            }
        }
    }

    /**
     * Connects to the server and prepares the upload.
     * @param serverLocation server location
     */
    public void startUpload(String serverLocation) {
        // A remoteId of -1 fails the upload before any connection is opened.
        if (transferInfo.remoteId == -1) {
            this.fail("");
        } else {
            if (transferInfo.lastChunk == -1) {
                // Chunk count with the HMAC bytes included
                transferInfo.chunkCount = (int) ((transferInfo.totalSize + hmacLength - 1) /
                        transferInfo.chunkSize) + 1;
                currentChunk = -1;
                callback.onStart(uuid, location);
            }

            chunkBuffer = new byte[transferInfo.chunkSize];
            connect(serverLocation);
        }
    }

    /**
     * Requests the last received chunk from the server.
     */
    @Override
    protected void onConnected() {
        super.onConnected();
        requestTransferState();
    }

    /**
     * Takes over the server's transfer status and continues after its last received chunk.
     */
    @Override
    protected void onTransferStatus(ReportMessage msg) {
        // The server's report carries chunkSize in priority, chunkCount in offset, and its last
        // received chunk in length.
        Assertions.assertEquals(msg.getLabel(), transferInfo.fileId);
        transferInfo.chunkSize = msg.getPriority();
        transferInfo.chunkCount = msg.getOffset();

        // Each chained hash depends on the previous one, so the chunks the server already holds
        // but which were never hashed locally are read and hashed again in order.
        if (!encrypted && transferInfo.lastChunk < msg.getLength()) {
            // Compute missing chained hashes
            for (int chunk = transferInfo.lastChunk + 1; chunk <= msg.getLength(); chunk++) {
                LOG.info("Computing missing chained hash for chunk " + chunk);
                try {
                    int offset = transferInfo.chunkSize * chunk;
                    int numRead = readChunk(chunk, offset);
                    updateChunkHash(chunk, numRead, offset);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onException(e);
                    callback.onFailed(uuid, location);
                    return;
                }
            }
        }

        // Continues after the server's last chunk, not the local one.
        transferInfo.lastChunk = msg.getLength();
        currentChunk = transferInfo.lastChunk;
        this.onUnexpectedAck(transferInfo.lastChunk);
    }

    /**
     * Uploads more chunks from the file to the server.
     *
     */
     void uploadNextChunks() {
        if (cancelled || failed) {
            return;
        }

        // Check if the window is full
        while (currentChunk < Math.min(transferInfo.chunkCount - 1, transferInfo.lastChunk + 10)) {
            try {
                // Try to get a socket slot
                if (!tryAcquireSlot()) {
                    // Wait for a slot
                    scheduler.submitDelayed(new ContinueUploadTask(this), 250);
                    return;
                }

                uploadChunk(currentChunk + 1);
                this.releaseSlot();
            } catch (Exception e) {
                e.printStackTrace();
                callback.onException(e);
                callback.onFailed(uuid, location);
                return;
            }
        }
    }

    /**
     * Updates the hash value of a chunk.
     *
     * @param chunkIndex chunk index
     * @param chunkLength sensitive chunk length
     * @param chunkOffset chunk offset in file
     * @throws CipherException error encrypting a chunk
     */
    private void updateChunkHash(int chunkIndex, int chunkLength, int chunkOffset)
            throws CipherException {
        if (callback.isEncrypted()) {
            if (encrypted) {
                // The CTR counter starts at offset / 16, so chunk offsets must fall on 16-byte
                // block boundaries. Example: offset 2000 gives block 125. The buffer is encrypted
                // in place.
                int block0 = chunkOffset / 16;
                cipher.process(chunkBuffer, 0, chunkLength, chunkBuffer, block0);

                // Update the HMAC sum
                updateHmac(chunkIndex, chunkBuffer, chunkLength);
            } else {
                // Encrypt only the valid part of the buffer
                byte[] plainChunk = chunkBuffer.length > chunkLength
                        ? Arrays.copyRange(chunkBuffer, 0, chunkLength) : chunkBuffer;
                chunkBuffer = AesUtils.encrypt(SecuritySettings.currentPriority(), transferInfo.cipherKey, plainChunk,
                        AesUtils.createIv(chunkIndex, transferInfo.hashKey));
                byte[] chunkHash = digest.digest(chunkBuffer);

                // Chain the new chunk hash
                byte[] previousHash = (byte[]) chunkHashes.get(new Integer(chunkIndex - 1));
                if (previousHash == null) {
                    Assertions.assertEquals(0, chunkIndex);

                    // For the first chunk the chained hash is just the plain chunk hash
                    chunkHashes.put(new Integer(chunkIndex), chunkHash);
                } else {
                    byte[] plainHash = Arrays.concat(new byte[][] {previousHash, chunkHash});
                    byte[] chainedHash = digest.digest(plainHash);
                    chunkHashes.put(new Integer(chunkIndex), chainedHash);
                }
            }
        }
    }

    /**
     * Uploads a single chunk to the server.
     *
     * @param chunkIndex index of the chunk, indexed from zero
     * @throws CipherException error encrypting the chunk
     * @throws IOException error reading the file
     */
    private void uploadChunk(int chunkIndex) throws CipherException, IOException {
        int chunkOffset = transferInfo.chunkSize * chunkIndex;
        int chunkLength = readChunk(chunkIndex, chunkOffset);

        updateChunkHash(chunkIndex, chunkLength, chunkOffset);
        // Set before sending, so the window and getPendingChunks count this chunk as sent.
        currentChunk = chunkIndex;

        boolean lastChunk = chunkIndex == transferInfo.chunkCount - 1;
        // In CTR mode the last chunk is not sent here. It goes out together with the HMAC in
        // onHmacFinalized.
        if (encrypted && lastChunk) {
            verifyTransfer();
        } else {
            // Transfer the chunk
            connection.sendData(transferInfo.fileId, transferInfo.sessionId, chunkIndex,
                    chunkLength, chunkBuffer);
        }

        if (sleepMillis > 0) {
            try {
                Thread.sleep(sleepMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the client hmac value to the server if it is currently available.
     * Otherwise falls back to the inherited verification.
     */
    @Override
    protected void verifyTransfer() {
        // Check if the HMAC sum can be verified
        if (hmacValue != null && hmacValue.length > 0) {
            this.onHmacFinalized(hmacValue);
        } else {
            super.verifyTransfer();
        }
    }

    /**
     * Sends the last chunk of the file to the server together with the HMAC value.
     *
     * @param hmac computed HMAC value, or null on failure
     */
    @Override
    protected void onHmacFinalized(byte[] hmac) {
        // After detach, late notifications are dropped. A null HMAC fails the upload.
        if (this.isDetached()) {
            LOG.warn("Got late HmacFinalized notification on detached upload. Ignoring.");
            return;
        } else if (hmac == null) {
            callback.onFailed(uuid, location);
            return;
        }

        hmacValue = hmac;

        if (networkConnection == null || !networkConnection.isConnected()) {
            // Reconnect if there is no open connection
            openConnection();
        }

        // Compute the sensitive chunk size
        int chunkOffset = currentChunk * transferInfo.chunkSize;
        int chunkLength = Math.max(0, (int) Math.min(transferInfo.chunkSize, transferInfo.totalSize - chunkOffset));

        // Copy the last chunk to a message buffer together with the HMAC value
        int msgLength = chunkLength + hmacLength;
        byte[] msgBuffer = ByteArrays.obtain(msgLength);
        System.arraycopy(chunkBuffer, 0, msgBuffer, 0, chunkLength);
        System.arraycopy(hmac, 0, msgBuffer, chunkLength, hmacLength);

        // Transfer the chunk and HMAC sum
        connection.sendData(transferInfo.fileId, transferInfo.sessionId, currentChunk,
                msgLength, msgBuffer);
        // The pooled buffer is released as soon as sendChunk returns, so sendChunk must not keep
        // it.
        ByteArrays.release(msgBuffer);
    }

    /**
     * Updates the status with the server's last known chunk
     * and either finishes or continues the upload.
     *
     * @param index server's last known chunk
     */
    @Override
    protected void onUnexpectedAck(int index) {
        // Progress is read before lastChunk moves, so shouldReportProgress can compare old and new
        // values.
        int oldProgress = transferInfo.getProgress();
        transferInfo.lastChunk = index;
        // Kept so a later resume can continue the hash chain; it stays null when no chained hash
        // was stored.
        transferInfo.chunkHash = (byte[]) chunkHashes.get(new Integer(index));

        if (shouldReportProgress(oldProgress)) {
            callback.onProgress(uuid, location, index + 1, transferInfo.chunkCount);
        }

        // Check if the upload already finished
        if (index + 1 == transferInfo.chunkCount) {
           finishUpload();
       } else {
           uploadNextChunks();
       }
    }

    /**
     * Notifies the transfer coordinator about the file transfer completion.
     * Also deletes the local file.
     *
     */
    private void finishUpload() {
        // Detaching makes the completion report happen once; the local file is deleted either way.
        if (!this.isDetached()) {
            if (!encrypted) {
                // Without CTR mode, the final hash is the last chunk's chained hash. The keys are
                // cleared once they are no longer needed.
                transferInfo.finalHash = (byte[]) chunkHashes.get(new Integer(transferInfo.chunkCount - 1));
                Assertions.assertNotNull(transferInfo.finalHash);
                transferInfo.hashKey = null;
                transferInfo.cipherKey = null;
            }

            callback.onChunkStored(uuid, location, 12);

            this.detach();
        }
        deleteTempFile();
    }

    /**
     * Cannot be called in the uploader.
     */
    @Override
    protected void onChunkReceived(DataMessage msg) {
        LOG.warn("Illegal message received in uploader");
    }

    /**
     * Deletes the local file, if any.
     */
    private void deleteTempFile() {
        // Only localPath is deleted, never the filename used as a fallback.
        if (transferInfo.localPath != null) {
            try {
                RawFile.deleteAbsolute(transferInfo.localPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets the name of the file that will be sent.
     *
     * @return the file path
     */
    @Override
    protected String getFilename() {
        return filePath;
    }

    /**
     * Sets the cooldown delay.
     * This method is used to simulate a slower connection.
     *
     * @param value sleep time in milliseconds
     */
    public void setSleepMillis(int value) {
        sleepMillis = value;
    }

    /**
     * Asks the server for the state of the transfer.
     */
    @Override
    protected void reportState() {
        requestTransferState();
    }

    /**
     * Computes the number of chunks sent but not yet acknowledged.
     *
     * @return the number of pending chunks
     */
    @Override
    public int getPendingChunks() {
        // Bounded by the window of 10 in uploadNextChunks.
        return currentChunk - transferInfo.lastChunk;
    }
}
