package com.evralin.filetransfer2;

import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnUuid;

/**
 * Contains information needed to upload a file.
 */
public class UploadItem {
    /**
     * The key arrays and uuid are plain references, so copy() makes the copy share them; changing
     * the bytes of one changes both.
     */
    public String fileId;
    public String filename;
    public String relativePath;
    public String localPath;
    public long totalSize;
    public long fileLength;
    public String description;

    public long remoteId;
    public int state;
    /**
     * A new empty UploadItem holds 0 here, and the converters below reject 0, so set these before
     * calling them.
     */
    private int hashMode;
    private int keySizeCode;

    public String hashName;
    public short version;

    public byte[] cipherKey;
    public byte[] initializationVector;
    public byte[] hmacKey;
    public QnUuid uuid;
    public byte[] hashKey;
    public long sessionId;
    public int chunkSize;
    public int chunkCount;
    /**
     * -1 means no chunk has finished yet; getProgress then returns 0.
     */
    public int lastChunk = -1;
    public byte[] chunkHash;
    public byte[] finalHash;
    /**
     * The thumbnail, the time of the transfer event (in milliseconds) and the media width and
     * height as the peer announced them.
     */
    public byte[] thumbnail;
    public long timestamp;
    private int width;
    private int height;


    /**
     * Creates a copy of this object.
     * The chained and final hash values are not copied.
     *
     * @return a new object
     */
    public UploadItem copy() {
        // chunkHash and finalHash stay null in the copy.
        UploadItem copy = new UploadItem();
        copy.fileId = this.fileId;
        copy.filename = this.filename;
        copy.totalSize = this.totalSize;
        copy.fileLength = this.fileLength;
        copy.relativePath = this.relativePath;
        copy.localPath = this.localPath;
        copy.description = this.description;
        copy.state = this.state;
        copy.hashMode = this.hashMode;
        copy.keySizeCode = this.keySizeCode;
        copy.hashName = this.hashName;
        copy.version = this.version;
        copy.cipherKey = this.cipherKey;
        copy.initializationVector = this.initializationVector;
        copy.hmacKey = this.hmacKey;
        copy.uuid = this.uuid;
        copy.hashKey = this.hashKey;
        copy.remoteId = this.remoteId;
        copy.sessionId = this.sessionId;
        copy.chunkSize = this.chunkSize;
        copy.chunkCount = this.chunkCount;
        copy.lastChunk = this.lastChunk;
        copy.thumbnail = this.thumbnail;
        copy.timestamp = this.timestamp;
        copy.width = this.width;
        copy.height = this.height;
        return copy;
    }

    /**
     * Creates a new upload item.
     *
     * @param fileId file identification
     * @param filename name of the file
     * @param relativePath path in upload folder
     * @param localPath local store file
     * @param totalSize encrypted file size
     * @param fileLength pure file length
     * @param chunkSize size of a single file chunk
     * @param keySizeCode numeric key size
     * @param hashMode numeric hash mode
     * @param cipherKey encryption key
     * @param initializationVector ctr mode IV
     * @param hmacKey hmac key
     * @param hashName algorithm name
     * @param version algorithm version
     * @param remoteId remote file identification
     * @param sessionId upload session identification
     * @param chunkCount number of file chunks
     * @param lastChunk index of last finished chunk
     * @param state transfer state
     * @param description file description
     */
    public UploadItem(String fileId, String filename, String relativePath, String localPath, long totalSize, long fileLength,
                      int chunkSize, int keySizeCode, int hashMode, byte[] cipherKey, byte[] initializationVector, byte[] hmacKey,
                      String hashName, short version, long remoteId, long sessionId, int chunkCount, int lastChunk,
                      int state, String description) {
        this.fileId = fileId;
        this.filename = filename;
        // A null relativePath is stored as "", so this field is never null after this constructor.
        this.relativePath = relativePath != null ? relativePath : "";
        this.localPath = localPath;
        this.totalSize = totalSize;
        this.fileLength = fileLength;
        this.keySizeCode = keySizeCode;
        this.hashMode = hashMode;
        this.initializationVector = initializationVector;
        this.cipherKey = cipherKey;
        this.hmacKey = hmacKey;
        this.hashName = hashName;
        this.version = version;
        this.remoteId = remoteId;
        this.sessionId = sessionId;
        this.chunkSize = chunkSize;
        this.chunkCount = chunkCount;
        this.lastChunk = lastChunk;
        this.state = state;
        this.description = description;
    }

    /**
     * Empty constructor.
     *
     */
    public UploadItem() {
    }

    public String getDisplayName() {
        // Uses localPath if it is non-empty, otherwise filename; if filename is also null,
        // lastIndexOf throws a NullPointerException.
        String path = localPath != null && localPath.length() != 0 ? localPath : filename;
        int lastPathSeparator = path.lastIndexOf('/');
        // Example: "dir/file.txt" gives "file.txt". A separator at index 0 is not stripped, so
        // "/file.txt" is returned unchanged.
        if (lastPathSeparator > 0 && lastPathSeparator < path.length() + 1) {
            path = path.substring(lastPathSeparator + 1);
        }
        return path;
    }

    /**
     * Computes the text to display for the current transfer status.
     *
     * @param isSending true if currently sending, false if currently receiving
     * @return a localized string
     */
    public String getStatusText(boolean isSending) {
        String statusText;
        // Several codes share one text: 1, 2, 9 and 11 show waiting, and 7 and 10 show
        // transferring. Any code outside 1 to 16 yields the unlocalized "unknown".
        switch (state) {
            case 1: //$FALL-THROUGH$
            case 2://$FALL-THROUGH$
            case 11:
                statusText = LocalizedStrings.getWaiting();
                break;

            case 3:
                statusText = LocalizedStrings.getIncomplete();
                break;

            case 4:
                statusText = LocalizedStrings.getClickToDownload();
                break;

            case 5:
                statusText = LocalizedStrings.getProcessing();
                break;

            case 6:
                statusText = LocalizedStrings.getConnecting();
                break;

            case 7:
            case 10:
                statusText = LocalizedStrings.getTransferring();
                break;

            case 8:
                statusText = LocalizedStrings.getPaused();
                break;

            case 9:
                statusText = LocalizedStrings.getWaiting();
                break;

            case 12:
                statusText = LocalizedStrings.getCompleted();
                break;

            case 13:
                statusText = LocalizedStrings.getCanceledByServer();
                break;

            case 14:
                statusText = LocalizedStrings.getCanceled();
                break;

            case 15:
                // Only state 15 depends on the transfer direction.
                statusText = isSending ? LocalizedStrings.getCanceled() : LocalizedStrings.getCanceledBySender();
                break;

            case 16:
                statusText = LocalizedStrings.getFailed();
                break;

            default:
                statusText = "unknown";
        }
        return statusText;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Computes the progress in percent.
     *
     * @return the progress
     */
    public int getProgress() {
        // Counts finished chunks against the total, with integer division. Example: lastChunk 3 of
        // 8 chunks gives 100 * 4 / 8 = 50; lastChunk 0 of 3 gives 33. A zero chunkCount returns 0
        // instead of dividing by zero.
        return chunkCount == 0 ? 0 : (100 * (lastChunk + 1) / chunkCount);
    }

    /**
     * Converts the internally used hash mode to an external code.
     *
     * @return hash algorithm code
     */
    public int getHashAlgorithm() {
        int hashAlgorithm;
        // Internal modes 2 and 3 swap places in the external code, and mode 1 stays 1. mapHashMode
        // is the exact inverse.
        switch (this.hashMode) {
            case 1:
                hashAlgorithm = 1;
                break;

            case 2:
                hashAlgorithm = 3;
                break;

            case 3:
                hashAlgorithm = 2;
                break;

            default:
                throw new IllegalArgumentException();
        }
        return hashAlgorithm;
    }

    /**
     * Gets the hash mode.
     *
     * @return hash algorithm code
     */
    public int getHashMode() {
        return this.hashMode;
    }

    /**
     * Sets the hash mode.
     *
     * @param value a code for a secure hash algorithm
     */
    public void setHashMode(int value) {
        this.hashMode = value;
    }

    /**
     * Converts the internally used cipher mode to an external code.
     *
     * @return cipher algorithm code
     */
    public int getCipherAlgorithm() {
        // Every valid key size code maps to cipher algorithm 1; only the key length differs (see
        // getKeyBits).
        switch (keySizeCode) {
            case 1:
            case 2:
            case 3:
                return 1;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Gets the cipher mode.
     *
     * @return key size code
     */
    public int getKeySizeCode() {
        return this.keySizeCode;
    }

    /**
     * Sets the cipher mode.
     *
     * @param value a code for a key length
     */
    public void setKeySizeCode(int value) {
        this.keySizeCode = value;
    }

    /**
     * Decodes the cipher algorithm and computes the key size in bits.
     *
     * @return the key size in bits
     */
    public int getKeyBits() {
        // Example: code 2 gives 192 bits. toKeyCode(1, 192) turns it back into 2.
        switch (keySizeCode) {
            case 1:
                return 128;

            case 2:
                return 192;

            case 3:
                return 256;

            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Converts a public hash algorithm code to an internally used hash mode.
     *
     * @param hashAlgorithm a public hash algorithm code
     * @return a code for a secure hash algorithm
     */
    public static int mapHashMode(int hashAlgorithm) {
        int hashMode;
        // Inverse of getHashAlgorithm: external 2 becomes internal 3, and external 3 becomes
        // internal 2.
        switch (hashAlgorithm) {
            case 1:
                hashMode = 1;
                break;

            case 2:
                hashMode = 3;
                break;

            case 3:
                hashMode = 2;
                break;

            default:
                throw new IllegalArgumentException();
        }
        return hashMode;
    }

    /**
     * Converts a cipher algorithm and a key length into an internal cipher code.
     *
     * @param cipherAlgorithm cipher algorithm code
     * @param keyBits a key length
     * @return an internal key size code
     */
    public static int toKeyCode(int cipherAlgorithm, int keyBits) {
        int keyCode;
        // Only cipher algorithm 1 with 128, 192 or 256 bits is accepted; anything else throws.
        switch (cipherAlgorithm) {
            case 1:
                switch (keyBits) {
                    case 128: keyCode = 1; break;
                    case 192: keyCode = 2; break;
                    case 256: keyCode = 3; break;
                    default: throw new IllegalArgumentException();
                }
                break;

            default: throw new IllegalArgumentException();
        }
        return keyCode;
    }
}
