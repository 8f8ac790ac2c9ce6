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
import com.evralin.utils.QnUuid;
import com.evralin.utils.datastorage.QnFilePath;
import com.evralin.utils.datastorage.RawFile;
import com.evralin.utils.logger.Logger;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Downloads a file chunk by chunk, decrypting it and checking its HMAC when encryption is on.
 */
public class FileDownloader extends FileTransfer {
	
	private static final Logger logger = Logger.getClassLogger(FileDownloader.class);

	/**
	 * Highest chunk index requested so far; chunks above lastChunk up to this one are in flight.
	 */
	private int currentChunk;
	/**
	 * When true, the next status report starts a new round of chunk requests.
	 */
	private boolean needsRequest = true;
	private RawFile outputFile = null;
	private DataOutputStream outputStream = null;
	private int availableChunks;
	private byte[] expectedHmac;
	
	/*
	 * Entry point for the delayed retry of chunk requests.
	 */
	static void resumeChunkRequests(FileDownloader downloader) {
		downloader.requestChunks();
	}
	
	public FileDownloader(UploadItem info, UploadListener callback, PriorityWorkerThread scheduler, ConnectionPool dispatcher, boolean encrypted) {
		super(info, callback, scheduler, dispatcher, encrypted);
		this.scheduler=scheduler;
	}

    /**
     * Initiates the download process and waits for the server to signal the
     * current status of the transfer
     *
     * @param uuid    the stable identifier
     * @param target  the target Recipient
     * @param address the host of the file server
     * @throws CipherException on initialization errors
     * @throws IOException     on initialization I/O errors
     */
    public void start(QnUuid uuid, Recipient target, String address) throws CipherException, IOException {
    	this.uuid = uuid;
    	this.location=target;
    	
    	/*
    	 *  make sure destination file is valid for a fresh download
    	 */
    	if (transferInfo.lastChunk == -1) {
    		boolean createOutputFile = true;
    		
    		if (transferInfo.localPath != null && transferInfo.localPath.length() != 0) {
    			/*
    			 *  must be an existing and empty file
    			 */
    			boolean touched = RawFile.existsAbsolute(transferInfo.filename) && RawFile.lengthOf(transferInfo.filename) == 0;
    			// A preset local path requires an existing empty file, which is then reused
    			// instead of created.
    			Assertions.assertTrue(touched);
    			
    			createOutputFile = !touched;
    		} else {
    			transferInfo.localPath = transferInfo.filename;
    		}
    		
			/*
			 *  PRECONDITION: if createOutputFile holds, then a new output file
			 *  needs to be created
			 */
    		if (createOutputFile) {
    			// An existing file is never overwritten; the unique name chosen instead is
    			// reported via onMessage.
    			if (RawFile.existsAbsolute(transferInfo.filename)) {
        			/*
        			 *  get a filename that is not yet used to write to
        			 */
        			QnFilePath filePath=QnFilePath.getInstance();
        			transferInfo.filename=filePath.getUniqueFileName(transferInfo.filename);
            	}
    			RawFile.createIfMissing(transferInfo.filename, false, true);
    			callback.onMessage(uuid, target, transferInfo.filename);
    		}
    	}
    	
    	// Decryption and HMAC checks need both the callback and this transfer to be encrypted.
    	if (callback.isEncrypted() && encrypted) {
        	/*
        	 *  initialize hmac to verify correctness of the downloaded file 
        	 */
	    	initHmac();
	    	
	    	/*
	    	 *  initialize cipher to decrypt transfer
	    	 */
	    	cipher = CtrCipher.create(transferInfo.getCipherAlgorithm(),transferInfo.cipherKey, transferInfo.initializationVector);
	    	if (cipher == null) {
	    		throw new CipherException("No such algorithm: " + transferInfo.getCipherAlgorithm());
	    	}
        	// Length of a digest over empty input, e.g. 32 bytes for an HMAC over SHA-256.
        	hmacLength = Hmac.create(transferInfo.getHashAlgorithm(), transferInfo.hmacKey).digest(new byte[0]).length;
        } else {
        	hmacLength = 0;
        }

		/*
		 *  open connection to use for file transfer
		 */
		connect(address);
	}
	
	/**
	 * Tell the file server we want to revive a file transfer. Then wait for the server to
	 * respond
	 */
	@Override
	protected void onConnected() {
		super.onConnected();
		
		// After each connect or reconnect, the next status report restarts requests behind
		// lastChunk, asking again for chunks lost in flight.
		needsRequest=true;
		registerDownloader();
		requestTransferState();
	}

	/**
	 * Called when the server reports the state of the transfer.
	 * 
	 * @param status
	 */
	@Override
	protected void onTransferStatus(ReportMessage status) {
		Assertions.assertEquals(status.getLabel(), transferInfo.fileId);

		// The report carries chunk size, chunk count and available chunks in priority, offset and
		// length.
		int chunkSize = status.getPriority();
		int chunkCount = status.getOffset();
		int available = status.getLength();
		if (chunkSize <= 0 || chunkCount < 0 || available < 0) {
			logger.warn("invalid transfer state for: " + transferInfo.fileId
							+ " (chunk size " + chunkSize
							+ ", chunk count " + chunkCount
							+ ", available " + available + ")");
			fail(LocalizedStrings.getError());
			return;
		}

		transferInfo.chunkSize = chunkSize;
		transferInfo.chunkCount = chunkCount;
		
		availableChunks=available;

		/*
		 * The first chunk to be requested is directly behind the last received one.
		 */
		if (needsRequest) {
			currentChunk = transferInfo.lastChunk;
			needsRequest = false;
			
			requestChunks();
		}
	}
	
	private void registerDownloader() {
		logger.debug("register downloader for: " + transferInfo.fileId);
		connection.sendRemove(transferInfo.fileId, transferInfo.remoteId);
	}
	
	/**
	 * Request the pending chunks or schedule a retry after the delay.
	 */
	private void requestChunks() {
		if (cancelled || failed) {
			return;
		}
		
		// Stays at most 10 chunks past the last written one and never past availableChunks; e.g.
		// lastChunk 4 with 100 available requests chunks 5 to 14.
		while (currentChunk < Math.min(transferInfo.lastChunk + 10, availableChunks)) {
			// If the pool refuses, requesting stops and resumes after 250 ms.
			if (tryAcquireSlot()) {
				requestChunk(currentChunk + 1);
				releaseSlot();
			} else {
				/*
				 * Schedule retry.
				 */
				scheduler.submitDelayed(new ResumeTask(this), 250L);
				break;
			}
		}
		
		// All available chunks are requested but more exist; the next status report resumes
		// requesting.
		if (currentChunk==availableChunks && availableChunks<transferInfo.chunkCount) {
			/*
			 * Whenever we have requested all available chunks but there 
			 * are still pending chunks, then the operation needs to be continued later. 
			 */
			needsRequest=true;
		}
	}
	
	/**
	 * Send the request for a particular chunk and remember it as the current one.
	 * @param chunkIndex
	 */
	private void requestChunk(int chunkIndex) {
		connection.sendChecked(transferInfo.fileId, transferInfo.remoteId, chunkIndex);
		currentChunk=chunkIndex;
	}
	
	/**
     * Called by the socket connection when a chunk has been received.
     *
     * @param chunk The chunk received from the file server.
     */
	@Override
    protected void onChunkReceived(DataMessage chunk) {
		int chunkNumber=chunk.getCount();
		// Only the chunk right after lastChunk is written; duplicates and out-of-order chunks are
		// dropped.
		if (transferInfo.lastChunk + 1 != chunkNumber) return;

		// The division test keeps chunkSize*chunkNumber within int range; with chunkSize 65536 the
		// highest chunk allowed is 32767.
		if (chunkNumber < 0 || chunkNumber >= transferInfo.chunkCount
				|| transferInfo.chunkSize <= 0
				|| chunkNumber > Integer.MAX_VALUE / transferInfo.chunkSize) {
			logger.warn("invalid chunk " + chunkNumber + " for: " + transferInfo.fileId);
			fail(LocalizedStrings.getError());
			return;
		}

		int offset=transferInfo.chunkSize*chunkNumber;
		byte[] packet = chunk.getPayload();
		int length = packet.length;
        
        try {
			// On the first chunk after opening, the file on disk is aligned to this chunk's offset
			// before appending.
			if (outputFile == null) {
				/*
				 * Valid precondition for the following truncates: We have not yet appended
				 * the chunk in 'packet', i.e., the file is at least 'offset' and at most 
				 * 'offset + packet.length' long.
				 */
				closeStream();
				
	        	long length2 = RawFile.lengthOf(transferInfo.filename);
	        	if (length2 > offset) {
	        		/*
	        		 * PRECONDITION: The file is only valid up to offset, i.e., does not
	        		 * contain the 'chunk'. Removing all bytes from offset on is ok.
	        		 */
	            	RawFile file = new RawFile(transferInfo.filename, "rw", true);
	            	file.truncate(offset);
	            	file.close();
	        	} else if (length2 > 0 && length2 < offset) {
	        		/*
	        		 * PRECONDITION: The resumed transfer is invalid. The new transfer
	        		 * accepted the transfer but started with another chunk size than before.
	        		 */
	        		int correctedLastChunk=(int)(length2/transferInfo.chunkSize)-1;
	        		// Rounds down to whole chunks and resumes from there, dropping this chunk;
	        		// 2500 bytes with chunkSize 1000 give lastChunk 1 and offset 2000.
	        		offset=transferInfo.chunkSize*(correctedLastChunk+1);
	        		
	        		RawFile file=new RawFile(transferInfo.filename, "rw", true);
	        		file.truncate(offset);
	        		file.close();
	        		
	        		transferInfo.lastChunk=correctedLastChunk;
	        		currentChunk=correctedLastChunk;
	        		requestChunks();
	        		return;
	        	}
			}
    	} catch (Exception ignore) {
			/*
			 * Nothing to do. If the file cannot be truncated, the chunk 
			 * will be appended anyway.
			 */
    	}
        
        if (!callback.isEncrypted()) {
        	expectedHmac = new byte[hmacLength];
        } else if (encrypted) {
        	// The last encrypted chunk ends with the HMAC, which is cut off before hashing and
        	// decrypting; 1000 bytes with a 32-byte HMAC leave 968.
        	boolean lastChunk = (chunkNumber == transferInfo.chunkCount - 1);
        	if (lastChunk) {
        		if (length < hmacLength) {
        			logger.warn("last chunk too short for: " + transferInfo.fileId);
        			fail(LocalizedStrings.getError());
        			return;
        		}
        		length -= hmacLength;
        		expectedHmac = new byte[hmacLength];
        		System.arraycopy(packet, length, expectedHmac, 0, hmacLength);
        	}
            
            // The HMAC covers the encrypted bytes, so it is updated before decryption.
            updateHmac(chunkNumber, packet, length);

			try {
				// The last argument is the chunk's start in 16-byte blocks, e.g. offset 12288
				// gives 768.
				cipher.processInto(packet, 0, length, packet, 0, offset / 16);
			} catch (CipherException exception) {
				logger.error(exception.getClass() + ": " + exception.getMessage());
				
				fail(LocalizedStrings.getError());
				return;
			}
        } else {
			try {
				// Hashes are chained: each covers the previous chain value and this chunk's
				// digest.
				byte[] digest = this.digest.digest(packet);
				if (chunkNumber == 0) {
					transferInfo.chunkHash=digest;
				} else {
					Assertions.assertNotNull(transferInfo.chunkHash);
					transferInfo.chunkHash=this.digest.digest(Arrays.concat(new byte[][]{transferInfo.chunkHash, digest}));
				}
				
				byte[] iv=AesUtils.createIv(chunkNumber, transferInfo.hashKey);
        		packet = AesUtils.decrypt(SecuritySettings.currentPriority(), transferInfo.cipherKey, packet, iv);
			} catch (CipherException exception) {
				logger.error(exception.getClass() + ": " + exception.getMessage());
				
				fail(LocalizedStrings.getError());
				return;
			}
        }
		
		try {
			if (outputFile == null) {
				outputFile = new RawFile(transferInfo.filename, "rw", true);
			}
			if (outputStream==null) {
				outputStream = outputFile.openOutput(true);
			}
			
            outputStream.write(packet, 0, length);
            // Read before lastChunk moves, so old and new progress can be compared.
            int oldProgress=transferInfo.getProgress();
        	transferInfo.lastChunk=chunkNumber;
			if (shouldReportProgress(oldProgress)) {
				callback.onProgress(uuid, location, transferInfo.lastChunk + 1, transferInfo.chunkCount);
			}
            
        	if (transferInfo.lastChunk == transferInfo.chunkCount - 1) {
            	// Closed before verification, which reopens the file to truncate it or deletes it.
            	closeFile();
            	closeStream();
        		completeTransfer();
        	} else {
        		requestChunks();
        	}
            
        } catch (IOException e) {
            fail(LocalizedStrings.getFileWriteError());
            logger.warn("could not write chunk of "
            				+ length
            				+ " bytes into file "
            				+ transferInfo.filename
            				+ " at offset " + offset + ": " + e);
        }

	}
	
	/**
	 * Downloads in the chained-hash mode (not encrypted here) are cut to fileLength, removing the
	 * sender's padding, and report success (12); the callback checks their chained hash against
	 * the sender's final hash. Encrypted ones are checked by their HMAC first.
	 */
	private void completeTransfer() {
		if (encrypted) {
    		verifyTransfer();
    	} else {
    		try {
    			RawFile file = new RawFile(transferInfo.filename, "rw", true);
    			file.truncate(transferInfo.fileLength);
    			file.close();
    		} catch (IOException e) {
    			fail(LocalizedStrings.getFileWriteError());
    			return;
    		}
    		callback.onChunkStored(uuid, location, 12);
    	}
	}
	
	private void closeStream() {
		try {
			if (outputStream!=null) {
                outputStream.close();
                outputStream=null;
            }
		} catch (Exception e) {
            logger.warn("Exception while closing stream: " + transferInfo.filename);
        }
	}

	private void closeFile() {
		try {
			if (outputFile!=null) {
				outputFile.close();
				outputFile = null;
			}
		} catch (Exception e) {
            logger.warn("Exception while closing file: " + transferInfo.filename);
        }
	}
	
	/**
	 * Called when the HMAC of an encrypted file was finalized.
	 */
	@Override
	protected void onHmacFinalized(byte[] debugData) {
		// Results arriving after cancel or failure have no callback left to report to.
		if (isDetached()) {
			logger.warn("Got late HmacFinalized notification on detached download. Ignoring.");
			return;
		}
		
		boolean result = true;
		
		if (callback.isEncrypted()) {
			logger.debug("HMACs "
							+ Arrays.bytesToString(debugData)
							+ "/" + Arrays.bytesToString(expectedHmac));
			if (!Arrays.constantTimeEquals(expectedHmac, debugData)) {
				logger.error("HMAC wrong");
				result = false;
			}
		}
		if (result) {
			try {
				/*
				 * Cut the file to its real length, removing any padding.
				 */
				RawFile file=new RawFile(transferInfo.filename, "rw", true);
				file.truncate(transferInfo.fileLength);
				file.close();
				
				result = true;
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
		}
		// 16 is the failure state also sent by fail(); the rejected file is deleted first.
		if (result) {
			callback.onChunkStored(uuid, location, 12);
		} else {
			try {
	            RawFile.deleteAbsolute(transferInfo.filename);
			} catch (IOException e) {
				e.printStackTrace();
			}
			callback.onChunkStored(uuid, location, 16);
		}

		// detach clears callback, so it must follow the final report.
		if (!isDetached()) {
			detach();
		}
	}
	
	@Override
	protected void detach() {
		closeStream();
		closeFile();
		super.detach();
	}
	
	@Override
	protected void onUnexpectedAck(int chunk) {
		logger.warn("Illegal message type in file downloader: ChunkAcknowledgement");
	}
	
	/**
	 * Pass the current transfer info to the callback.
	 */
	@Override
	protected void reportState() {
		if (!isDetached()) {
			callback.onFileInfoUpdated(uuid, location, transferInfo);
		}
	}
	
	@Override
	protected String getFilename() {
		return transferInfo.filename;
	}
	
	/**
	 * Requested but not yet written; e.g. currentChunk 14 and lastChunk 4 give 10.
	 */
	public int getPendingChunks() {
		return currentChunk-transferInfo.lastChunk;
	}
	
}
