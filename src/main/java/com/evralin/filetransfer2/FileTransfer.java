package com.evralin.filetransfer2;

import com.evralin.events.PriorityWorkerThread;
import com.evralin.digest.AsyncHmacDigester;
import com.evralin.pool.ConnectionPool;
import com.evralin.protocol.DataMessage;
import com.evralin.protocol.ErrorMessage;
import com.evralin.protocol.ManagedConnection;
import com.evralin.protocol.ReportMessage;
import com.evralin.network.ConnectionHandler;
import com.evralin.network.packet.ReliableChannel;
import com.evralin.recipient.Recipient;
import com.evralin.security.AesUtils;
import com.evralin.security.CtrCipher;
import com.evralin.security.Hmac;
import com.evralin.security.MessageDigest;
import com.evralin.security.bundlesettings.SecuritySettings;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnUuid;
import com.evralin.utils.datastorage.RawFile;
import com.evralin.utils.logger.Logger;

import java.io.IOException;

/**
 * <p>
 * Base class for file transfers such as {@link FileDownloader}. It handles the connection
 * to the file server, HMAC validation and progress reporting; subclasses implement the
 * chunk-level handling.
 */
public abstract class FileTransfer {

	private static final Logger logger = Logger.getClassLogger(FileTransfer.class);

	
	/**
	 * Kept so that detach can remove exactly these listeners.
	 */
	private TransferServerListener messageListener;
	private ConnectionStateListener connectionListener;
	protected UploadItem transferInfo;
    protected PriorityWorkerThread scheduler;
    protected UploadListener callback;

    
    private final ConnectionPool connectionFactory;
    /**
     * True while a pooled connection is held; it decides between fetching and resyncing, and makes
     * sure the connection is released only once.
     */
    private boolean connectionOpened=false;
    protected ManagedConnection connection;
    protected ConnectionHandler networkConnection;
    /**
     * Holds the server host passed to connect; the local file name comes from getFilename.
     */
    protected String fileName;
    
    /*
     * Identifier of the transfer, passed to the callback.
     */
    protected QnUuid uuid;
    /*
     * Recipient of the transfer, passed to the callback.
     */
    protected Recipient location;
    
    /*
     * Cancellation of an transfer sets this flag to notify sub-classes to avoid
     * to send deprecated transfer events.
     */
    protected boolean cancelled=false;
    /*
     * Failure of an transfer sets this flag to notify sub-classes to avoid to
     * send deprecated transfer events.
     */
    protected boolean failed=false;
    /*
     * Flag whether this file is encrypted; set at creation time of a FileTransfer instance.
     */
    protected final boolean encrypted;
    
    /* 
     * Instance variables for hmac validation. 
     */
    private Hmac hmac;
    /*
     * Remember the last chunk in case we receive a chunk above itself 
     * repeatedly (= resumed chunk), which would break the hash.
     */
    private int lastHmacChunk;
    protected CtrCipher cipher;
    /**
     * Bytes of HMAC trailing the last chunk; 0 when unencrypted.
     */
    protected int hmacLength;
    
    /*
     * Last time a progress update was reported. 
     */
    private long lastProgressTime;
    
    private AsyncHmacDigester fileReader;
    private ReadCompleteListener digestListener;
    protected final MessageDigest digest = MessageDigest.getInstance(AesUtils.getDigestAlgorithm(SecuritySettings.currentMinLevel()));
	
    /**
     * Lets ReadCompleteListener fetch the digest of the finished file read.
     */
    static AsyncHmacDigester getFileReader(FileTransfer transfer) {
		return transfer.fileReader;
	}

	void notifyStarted() {
		callback.onChunkStored(uuid, location, 7);
	}

	protected FileTransfer(UploadItem info, UploadListener callback, PriorityWorkerThread scheduler, ConnectionPool dispatcher, boolean encrypted) {
		this.transferInfo = info;
    	this.callback = callback;
		this.scheduler = scheduler;
		this.connectionFactory = dispatcher;
		this.encrypted = encrypted;
	}
	
	/**
	 * Opens the connection to the file server.
	 * @param hostname the hostname to be used for the file server connection
	 */
	protected void connect(String hostname) {
		this.fileName = hostname;
		
		openConnection();
	}
	
	/**
	 * Open a connection to the file server, or resync the one already opened.
	 */
	protected void openConnection() {
		boolean newConnection=true;
		
		// The message listener is added only with a fresh pool connection; later calls resync that
		// connection.
		if (!connectionOpened) {
			connection = connectionFactory.getConnection(transferInfo.hashName, transferInfo.version, fileName, this);
			
			connectionOpened=true;
			
			messageListener=new TransferServerListener(this, scheduler);
			connection.addListener(messageListener);
		} else {
			newConnection=false;
			connection.syncConnection();
		}
		
		if (networkConnection!=null && connectionListener!=null) {
			networkConnection.removeListener(connectionListener);
		}
		networkConnection = connection.getNetwork();
		connectionListener = new ConnectionStateListener(this, scheduler);
		networkConnection.addListener(connectionListener);
		
		/*
		 * Not yet connected. Nothing to do.
		 */
		if (!networkConnection.isConnected()) return;
		
		// A reused connection only reports started (7); a new one runs the onConnected handshake.
		if (newConnection) {
			onConnected();
		} else {
			notifyStarted();
		}
	}
	
	/**
	 * Skipped once detached; otherwise resumes the channel, sends code 1 and reports state 7.
	 */
	protected void onConnected() {
		if (!isDetached()) {
            ((ReliableChannel)connection.getNetwork().getMessageRouter()).resume();
			connection.sendCode(1);
			notifyStarted();
		}
	}
	
	public boolean isEncrypted() {
		return encrypted;
	}

    public UploadItem getTransferInfo() {
        return transferInfo;
    }

    /**
     * Handle an error during transmission.
     */
    protected void onTransferError(ErrorMessage msg) {
    	String errorMessage=LocalizedStrings.getUnknownFileTransferError();
        
        // Code 4 deletes the local file, reports 15 and cancels, so no failure state follows;
        // other codes fail with a message.
        switch (msg.getCode()) {
        case 1:
			errorMessage=LocalizedStrings.getFileCannotBeFoundOnServer();
        	break;
        case 2:
        	errorMessage=LocalizedStrings.getNoPermissionForFileTransfer();
        	break;
        case 4:
        	try {
        		/*
    			 *  delete the local file
    			 */
        		RawFile.deleteAbsolute(transferInfo.filename);
			} catch (IOException ignore) {
			}
			
			callback.onChunkStored(uuid, location, 15);
			cancel();
        	
            return;
        default:
            break;
        }
        
        logger.warn("File transfer error: " + errorMessage);
        
        fail(errorMessage);
    }

    /**
     * Initializes HMAC. If already running, does nothing.
     */
    protected void initHmac() {
    	// Calling this again does nothing; lastHmacChunk -1 makes chunk 0 the first chunk
    	// accepted.
    	if (hmac==null) {
	    	hmac=Hmac.create(transferInfo.getHashAlgorithm(), transferInfo.hmacKey);
	    	lastHmacChunk=-1;
    	}
    }
    
    /**
     * Updates the rolling HMAC with a chunk. Called from subclasses.
     * 
     * @param chunkNumber
     *    number of the chunk to transfer
     * @param data 
     *    raw data to be encrypted or decrypted
     * @param length 
     *    blocksize of data as bytes (may be less than actual length)
     */
    protected void updateHmac(int chunkNumber, byte[] data, int length) {
    	if (hmac!=null) {
	    	/*
	    	 * Update HMAC.
	    	 */
	    	if (lastHmacChunk+1==chunkNumber) {
	    		hmac.update(data, 0, length);
	    		lastHmacChunk=chunkNumber;
	    	} else if (lastHmacChunk+1<chunkNumber) {
	    		/*
	    		 * Mark as incorrect HMAC (ignores repeated update requests).
	    		 */
	    		hmac=null;
	    	}
    	}
    	
    }
    
    /**
     * If the rolling HMAC is still intact, its digest is used directly; otherwise state 5 is
     * reported and the file is reread asynchronously.
     */
    protected void verifyTransfer() {
    	if (!callback.isEncrypted()) {
	    	onHmacFinalized(new byte[hmacLength]);
    		return;
    	}
    	
    	if (hmac!=null) {
    		/*
    		 * The HMAC for all chunks was prepared, no need to read the local file again.
    		 */
    		onHmacFinalized(hmac.digest());
    		return;
    	}

		callback.onChunkStored(uuid, location, 5);

    	
		try {
    		digestListener=new ReadCompleteListener(this, scheduler);
    		
    		/*
    		 *  read file to get hmac
    		 */
    		String fileName=getFilename();
    		
    		byte[] buffer=new byte[(int)(transferInfo.totalSize-RawFile.lengthOf(fileName))];
    		
    		fileReader=new AsyncHmacDigester(fileName, buffer, transferInfo.getHashAlgorithm(), transferInfo.hmacKey, scheduler);
    		fileReader.setCipher(cipher, transferInfo.chunkSize);
    		fileReader.addListener(digestListener);
    		fileReader.run();
    	} catch (Exception e) {
    		e.printStackTrace();
    		// Any setup error is reported as a null digest.
    		onHmacFinalized(null);
    	}
    	
    }
    
    /*
     * Ask the server for the state of the transfer.
     */
    protected void requestTransferState() {
    	logger.debug("request transfer state for: " + transferInfo.fileId + " :: " + transferInfo.remoteId);
    	// The answer arrives as a ReportMessage and reaches onTransferStatus.
    	connection.sendNamedValue(transferInfo.fileId, transferInfo.remoteId);
    }
    
    /**
     * Stops the current transfer without reporting a failure.
     */
    public void cancel() {
    	// Set before detach, so later fail or pause calls do nothing.
    	cancelled=true;
    	
    	if (!isDetached()) { 
    		detach();
		}
    }
    
    /**
     * Signals that the current transfer has failed.
     *
     * @param message the error message describing the failure
     */
    public void fail(String message) {
    	abort(16, message);
    }
    
    /**
     * Signals that the current transfer has been paused.
     */
    public void pause() {
    	// Pause also sets failed, which stops pending chunk requests.
    	abort(8, "");
    }

    private void abort(int state, String message) {
    	// failed is set even when already detached; the state is reported only once, since detach
    	// clears callback.
    	if (!cancelled) {
	    	failed=true;
	    	
	    	if (!isDetached()) {
	    		callback.onStateChanged(uuid, location, state, message);
	    		detach();
	    	}
    	}
    }

    /**
     * Removes all event listeners in order to stop further event processing.
     */
    protected void detach() {
    	// callback is cleared last, because onCancelled still needs it and isDetached reads it.
    	// Callers check isDetached first, as a second call would dereference null.
    	if (networkConnection!=null) {
	    	networkConnection.removeListener(connectionListener);
    	}

    	if (connection!=null) {
		    connection.removeListener(messageListener);
		    if (connectionOpened) {
		    	connectionFactory.releaseConnection(transferInfo.hashName, transferInfo.version, this);
		    	connectionOpened=false;
		    }
	    }

    	callback.onCancelled(uuid, location);

    	callback=null;
    }
    
    protected boolean isDetached() {
    	return callback==null;
    }
	
	/**
	 * Called when the HMAC of an encrypted file was finalized, either by {@link AsyncHmacDigester} after
	 * reading the local file or directly when the HMAC was computed during the transfer.
	 */
    protected abstract void onHmacFinalized(byte[] formatData);
  
	/**
	 * Called when a chunk acknowledgement has been received.
	 * 
	 * @param chunk
	 */
    protected abstract void onUnexpectedAck(int chunk);
	
	/**
	 * Called when a chunk has been received.
	 * 
	 * @param chunk
	 */
    protected abstract void onChunkReceived(DataMessage chunk);
    
	/**
	 * Called when the transfer state is reported.
	 * 
	 * @param status
	 */
    protected abstract void onTransferStatus(ReportMessage status);
 
	/**
	 * Pass the current transfer info to the callback.
	 */
    protected abstract void reportState();
    
	public QnUuid getUuid() {
		return uuid;
	}
	
	public Recipient getLocation() {
		return location;
	}
	
	protected abstract String getFilename();
	
	public abstract int getPendingChunks();
	
	/**
	 * Return true at most once per second on repetitive calls, or if the progress
	 * advanced by a step since fromage.
	 * 
	 * @param fromage the progress before the last update
	 * @return
	 */
	protected boolean shouldReportProgress(int fromage) {
		boolean report=true;
		
		long currentTime=System.currentTimeMillis();
		if (currentTime-lastProgressTime>=1000) {
			lastProgressTime=currentTime;
			
			if (isDetached()) {
				report=false;
			}
		} else {
			int chunkSize=Math.max(1000/transferInfo.chunkCount, 1);
			int progress=transferInfo.getProgress();
			if (isDetached() || (progress/chunkSize<=fromage/chunkSize && progress!=100)) {
				report=false;
			}
		}
		
		return report;
	}
	
	
	/**
	 * Asks the {@link ConnectionPool} whether another request may be sent.
	 * 
	 * @return
	 */
	protected final boolean tryAcquireSlot() {
		return connectionFactory.canConnect(connection);
	}
	
	/**
	 * Called after each request is sent, to record it with the pool.
	 */
	protected void releaseSlot() {
		connectionFactory.recordRequest();
	}
    
}
