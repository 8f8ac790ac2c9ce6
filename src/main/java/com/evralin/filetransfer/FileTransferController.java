/*
 * Runs file transfers from two inputs: queued persistent actions passed to dispatch or tryHandle,
 * and server packets delivered through the UploadEventListener that start registers. findEntry
 * turns an action id into a TransferEntry by loading the action from the action queue and looking
 * up its stored item in the history. Each handler then branches on the entry's state. An upload
 * begins when the server's ReportPacket fills in the transfer details and moves the entry from
 * state 1 to 2. startUpload then creates a session key once per entry and sends a signed file link
 * through the persistent chat handler. start must run before events arrive and before stop,
 * because it sets the local account and the listener that later calls read.
 */
package com.evralin.filetransfer;

import com.evralin.engine2.ApplicationContext;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.session.key.GeneratedSessionKey;
import com.evralin.session.key.SessionKeyManager;
import com.evralin.d.messages.DelayedAction;
import com.evralin.d.messages.OfferAction;
import com.evralin.d.messages.PersistentAction;
import com.evralin.d.messages.SignalAction;
import com.evralin.d.messages.TokenRequest;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.MessageStatus;
import com.evralin.chat.persistent.PersistentChatHandler;
import com.evralin.sync.StoredItem;
import com.evralin.debug.assertions.Assertions;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.CountPacket;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.ReportPacket;
import com.evralin.network.message.ChannelInfo;
import com.evralin.network.message.GateInfo;
import com.evralin.network.message.HubInfo;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.protocol.file.FileHashMessage;
import com.evralin.protocol.file.FileLinkMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.security.AesUtils;
import com.evralin.security.CipherException;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.QnUuid;
import com.evralin.utils.QnVersion;
import com.evralin.utils.datastorage.QnFilePath;
import com.evralin.utils.logger.Logger;

import java.util.Date;

/**
 * Executes file transfer events (received from the network), file transfer actions and local events.
 * Contains the main logic of transferring files.
 * 
 */
public class FileTransferController {
	private static final Logger log = Logger.getClassLogger(FileTransferController.class);	
	private final ApplicationContext appContext;

    private final Connection connection;
    
	/**
	 * Local recipient captured in start; it stays null until then. findEntry uses it as the owner
	 * of the StoredItem keys it builds, and the signature builders use it as the attachment.
	 */
	private Recipient account;
	/**
	 * Created in start and cleared in stop, so stop must follow start or stop2 is called on null.
	 */
	private UploadEventListener uploadListener;
	/**
	 * Reliable sender used by sendAction for every signed message this controller sends.
	 */
	private final PersistentChatHandler fileSender;

	/**
	 * Initializes the controller.
	 * 
	 * @param context
	 *            provides access to the rest of the application.
	 * @param reliability
	 *            allows sending of reliable messages.
	 */
	public FileTransferController(ApplicationContext context, PersistentChatHandler reliability) {
		this.appContext = context;
		this.connection = context.getNetwork().getConnection();
		this.fileSender = reliability;
	}

	/**
	 * Starts the handler.
	 */
	public void start() {
		// Read here rather than in the constructor, so findEntry and the signature builders depend
		// on start having run first.
		account = appContext.getLocalRecipient();
		uploadListener = new UploadEventListener(this, appContext.getThread());
		// Once registered, ReportPacket and CountPacket packets reach onUploadFileEvent and
		// onUploadError through the listener.
		connection.addMessageListener(uploadListener);
	}
	
	
	/**
	 * Stops the handler
	 */
	public void stop() {
		// The listener is detached from the connection before it is stopped, so no further packets
		// are handed to it.
		connection.removeMessageListener(uploadListener);
		uploadListener.stop2();
		uploadListener = null;
	}

	/**
	 * Executes a file transfer action.
	 * @param action action to be executed
	 */
	public void dispatch(PersistentAction action) {
		// Action types other than these four fall through every branch and are ignored.
		if (action instanceof TokenRequest) {
			onUploadAction((TokenRequest) action);
		} else if (action instanceof OfferAction) {
			onDownloadAction((OfferAction) action);
		} else if (action instanceof SignalAction) {
			onCloseAction((SignalAction) action);
		} else if (action instanceof DelayedAction) {
			onRemoveAction((DelayedAction) action);
		}
	}
	
	/**
	 * Filters incoming actions for upload actions of pending file transfers.
	 * <p>
	 * If the action is a token request whose file transfer is in state 2, the file is handed over immediately
	 * and <code>false</code> is returned.
	 * <p>
	 * With other action types, we always return <code>true</code>.
	 * 
	 * @param action
	 *            action to be tested
	 * @return <code>false</code> if the action was handled immediately or has to wait, <code>true</code> otherwise
	 */
	public boolean tryHandle(PersistentAction action) {
		boolean status;
		// Only token requests can be held back; every other action type returns true.
		if (action instanceof TokenRequest) {
			TransferEntry entry = findEntry(action.getId());
			// Example: an entry in state 2 has all its messages marked SENT, moves to state 6 and
			// is persisted, then goes to the RECEIVED handler. The result is false because the
			// action was handled here.
			if (entry != null && entry.getState() == 2) {
				entry.setStateForAll(MessageStatus.SENT);
				entry.setState(6);
				appContext.getHistory().storeBinding(entry);
				forwardDownload(entry, (TokenRequest)action);
				status = false;
			} else if (entry != null && entry.getState() == 10) {
				entry.setState(12);
				appContext.getHistory().storeBinding(entry);
				status = true;
			} else
				status = entry == null || entry.isFrom(appContext.getLocalAddress()) || entry.isCanceled();
		} else
			status = true;
		
		return status;
	}
		
	/**
	 * Executes an upload action according to the state of its file transfer entry.
	 * 
	 * @param action
	 *            the file information and destination of the upload operation.
	 */
	public void onUploadAction(TokenRequest action) {
		// The switch below reads entry.getFileInfo().state, whereas tryHandle reads
		// entry.getState().
		TransferEntry entry = findEntry(action.getId());

		// Without a history entry the action cannot proceed, so it is taken out of the action
		// queue.
		if (entry == null) {
			log.info("Cannot find entry  with eventId " + action.getSessionUuid() + " to execute UploadFile action. Dropping action");
			appContext.getActionQueue().remove(action.getId());
		} else {
			// State 1 cancels the transfer, 2 starts the upload, 6 and 7 hand off to the RECEIVED
			// handler, and 10 sends the file hash. Any other state removes the action.
			switch (entry.getFileInfo().state) {
			case 1:
				cancelTransfer(entry, action.getId());
				break;
			case 2:
				startUpload(entry, action.getId());
				break;
			case 6:
			case 7:
				forwardDownload(entry, action);
				break;
			case 10:
				requestDownload(entry, action);
				break;
			default:
				// Nothing to be done - discard action.
				appContext.getActionQueue().remove(action.getId());
				break;
			}
		}
	}
	
	/**
	 * Initiates a file download for a message that was previously received over the network.
	 * 
	 * @param action
	 *            the file information and origin of the download action.
	 */
	public void onDownloadAction(OfferAction action) {
		TransferEntry entry = findEntry(action.getId());

		if (entry == null) {
			log.info("Cannot find entry with eventLocation " + action.getOffer() + " to execute DownloadFile action. Dropping action");
			appContext.getActionQueue().remove(action.getId());
		} else {
			// State 11 needs no download, so the action is only removed. Any other state starts
			// the download through the handler registered for RECEIVED, which this cast requires
			// to be a FileTransferManager.
			if (entry.getState() == 11) {
				appContext.getActionQueue().remove(action.getId());
			} else {
				FileTransferManager controller = (FileTransferManager) appContext.getSubscriptionRegistry().getHandlers().get(ChatEntryType.RECEIVED);
				controller.startDownload(entry);
			}
		}
	}
	
		
	/**
	 * Returns null when the action is not queued, is not one of the three accepted types (a
	 * DelayedAction included), has no history entry, or maps to a history item that is not a
	 * TransferEntry.
	 */
	private TransferEntry findEntry(QnUuid eventId) {
		TransferEntry entry;
		
		// Search for the action
		PersistentAction action = appContext.getActionQueue().load(eventId);
		if (action == null) {
			// Action is not in database.
			log.debug("Cannot find action " + eventId);
			entry = null;
		} else {
			boolean inputOk = action instanceof TokenRequest || action instanceof OfferAction || action instanceof SignalAction; 
			// If execution continues past the assertion, the explicit check still returns null for
			// other types.
			Assertions.assertTrue(inputOk);
			if (!inputOk) {
				log.warn("Action of wrong type: " + action.getClass());
				
				entry = null;
			} else{
				StoredItem storedItem;
				// The lookup key depends on the action type. A token request uses its session UUID
				// and a signal uses its UUID, each paired with the local account, while an offer
				// already carries its stored item.
				if(action instanceof TokenRequest){
					storedItem = new StoredItem(((TokenRequest)action).getSessionUuid(), account);
				}else if(action instanceof OfferAction){
					storedItem = ((OfferAction)action).getOffer();
				}else if(action instanceof SignalAction){
					storedItem = new StoredItem(((SignalAction)action).getUuid(), account);
				}else {
					// Not reached in practice, because inputOk already limits the action to these
					// three types.
					Assertions.assertTrue(false);
					return null;
				}
	
				CallRecordSink sink = appContext.getHistory().findByObject(storedItem);
				if (sink == null) {
					// Entry is not in history; the action can be discarded.
					log.debug("Entry " + storedItem + " no longer in history");
					
					entry = null;
				} else {
					Assertions.assertTrue(sink instanceof TransferEntry);
					if (!(sink instanceof TransferEntry)) {
						log.warn("History entry of wrong type: " + sink.getClass() + ", expected type was: " + TransferEntry.class);
						
						entry = null;
					} else {
						entry = (TransferEntry) sink;
					}
				}
			}
		}
		return entry;
	}
	
	private void cancelTransfer(TransferEntry entry, QnUuid actionId){
		// The entry length is narrowed to int before it is passed with the action id.
		connection.cancelTransfer((int) entry.getLength(), actionId);
	}
	
	/**
	 * Processes the file transfer event received in response to the UploadFile request we send to the server.
	 * @param data
	 *            details of the file transfer event.
	 * @throws MalformedMsisdnException
	 *             if the event data could not be processed
	 */
	void onUploadFileEvent(ReportPacket data) throws MalformedMsisdnException {
		// The packet source decodes to the action id that findEntry expects.
		QnUuid eventId = NetworkEvents.uuidFromProtocol(data.getSource());
		TransferEntry entry = findEntry(eventId);

		if (entry != null) {
			// Only an entry still waiting for server details (state 1) accepts the event. A
			// duplicate or late event is logged and ignored.
			if (entry.getFileInfo().state != 1) {
				log.debug("Entry " + entry.getId() + " is in state " + entry.getFileInfo().state + ". Discarding UploadFile event");
			} else {
				log.debug("Received UploadFile for eventId " + entry.getId());
				// The transfer id and the server address are required members and are checked
				// before they are copied into the entry.
				Connection.requireMemberNonNull(data, "transferId", data.getLabel());
				entry.fileInfo.fileId = data.getLabel();
				entry.fileInfo.sessionId = data.getTime();
				entry.fileInfo.remoteId = data.getDuration();
				entry.fileInfo.chunkSize = data.getCode();
				Connection.requireMemberNonNull(data, "fileServerAddress", data.getMessage());
				entry.fileInfo.hashName = data.getMessage();
				// The packet status is narrowed to short to fit the version field.
				entry.fileInfo.version = (short) data.getStatus();
				// The entry is persisted in state 2 before startUpload builds the link message
				// from these fields.
				entry.setState(2);
				
				appContext.getHistory().storeBinding(entry);
				
				startUpload(entry, eventId);
			}
		}
	}
	
	/**
	 * Processes a file transfer error event.
	 * The entry state is changed and user notified.
	 * @param data details of the file transfer error event
	 * @throws MalformedMsisdnException if the event data could not be processed
	 */
	void onUploadError(CountPacket data) throws MalformedMsisdnException {
		
		QnUuid eventId = NetworkEvents.uuidFromProtocol(data.getSource());
		TransferEntry entry = findEntry(eventId);
		
		if (entry != null) {
			// Errors are applied only to entries in state 1. Entries in other states keep their
			// state.
			if (entry.getFileInfo().state != 1) {
				log.debug("Entry " + entry.getId() + " is in state " + entry.getFileInfo().state + ". Discarding UploadFile event");
			} else {
				String notification = "";
				int errorCode = data.getCount();
				// Codes 1 and 100 map to the unknown-error text, 2 to the monthly quota text, and
				// 3 to the not-supported text. Any other code leaves the initial text in place.
				switch (errorCode) {
			    	case 1:
			    	case 100:
			    	{
			    		notification = LocalizedStrings.getUnknownFileTransferError();
			    		break;
			    	}
			    	case 2:
			    	{
			    		notification = LocalizedStrings.getMonthlyQuotaExceeded();
			    		break;
			    	}
			    	case 3:
			    	{
			    		notification = LocalizedStrings.getFileTransferNotSupported();
			    		break;
			    	}
		    		default:
		    		{
		    			break;
		    		}
				}
				appContext.getCache().queueText(notification);
				// State 13 is set and stored for every error code.
				entry.setState(13);
				appContext.getHistory().storeBinding(entry);
			}
		}
	}
	
	/**
	 * Reloads the action by id, because the link message needs the conversation key that only a
	 * TokenRequest carries. If the action is missing or has another type, the method only logs.
	 */
	private void startUpload(TransferEntry entry, QnUuid actionId) {
		// Fill details
		PersistentAction action = appContext.getActionQueue().load(actionId);
		if (action == null) {
			// Action is not in database.
			log.debug("Cannot find action " + actionId);
		} else {
			Assertions.assertTrue(action instanceof TokenRequest);
			if (!(action instanceof TokenRequest)) {
				log.warn("Action of wrong type: " + action.getClass() + ", expected type was " + TokenRequest.class);
			} else {
				TokenRequest uploadAction = (TokenRequest) action;
				Msisdn[] recipients = entry.getParticipants();

				// A key is generated only while the entry has no UUID, so repeated calls reuse the
				// stored key and IV. The UUID, key and IV are written inside one history
				// transaction.
				if (entry.getFileInfo().uuid==null) {
					// Generate session key
					appContext.getHistory().begin("LocalStorage.db");
					GeneratedSessionKey sessionKey = ((SessionKeyManager) appContext.getSessionKeys()).createSessionKey(new ObjectSet(recipients));
					entry.fileInfo.uuid = sessionKey.getSessionId();
					entry.fileInfo.cipherKey = sessionKey.getKeyBytes();
					entry.fileInfo.initializationVector = AesUtils.createInitVector();
					appContext.getHistory().storeBinding(entry);
					appContext.getHistory().commit("LocalStorage.db");
					
					log.debug("Session key " + sessionKey.getSessionId() + " generated for file transfer " + entry.getId());
				}

				// Signal
				ChannelInfo signal = new ChannelInfo();
				// The file length is narrowed to int for the channel signal.
				signal.setFileSize((int) entry.fileInfo.fileLength);
				
				SessionMessage sessionMessage = new SessionMessage();
			    // Version 120 marks the upload signal. requestDownload uses 121 and onCloseAction
			    // uses 122.
			    sessionMessage.setVersion(120);
			    sessionMessage.setChannelInfo(signal);
			    
			    // Generate signature
				SnapshotMessage signale = new SnapshotMessage();
				signale.setKey(NetworkEvents.conversationIdToProtocol(uploadAction.getKey()));
				signale.setStamp(NetworkEvents.bigTimestampFromDate(entry.getTimestamp()));
				signale.setOrigin(NetworkEvents.uuidToProtocol(entry.getId()));
				signale.setAttachment(NetworkEvents.userDeviceIndexToProtocol(account));			
				// The serialized session message becomes the snapshot's signature, alongside the
				// conversation key, entry timestamp, entry id and local device index.
				signale.setSignature(sessionMessage.toByteArray());

				// Compose message
				FileLinkMessage request = new FileLinkMessage();
				request.setTransferId(entry.fileInfo.fileId);
				request.setTransferToken(entry.fileInfo.remoteId);
				request.setTransferSize(entry.fileInfo.totalSize);
				
				String filename = entry.getFileUrl();
				// A null or empty file URL falls back to the entry's file name.
				if (filename == null || filename.length() == 0) {
	                filename = entry.getFileName();
				}
				request.setFilename(QnFilePath.getInstance().getFileName(filename));
				request.setContentType(entry.fileInfo.relativePath);
				request.setFileUuid(entry.fileInfo.uuid.toByteArray());
				request.setRandomIv(entry.fileInfo.initializationVector);

				// Send confirmation
				sendAction(actionId, recipients, signale, request.toByteArray());
			}
		}
	}
	
	/**
	 * Sends an empty hub signal with version 121 and a payload holding only the entry's final
	 * hash.
	 */
	private void requestDownload(TransferEntry entry, TokenRequest upload) {
		// Download signal
		HubInfo signal = new HubInfo();
		
		// Generate signature
		SessionMessage sessionMessage = new SessionMessage();
	    sessionMessage.setVersion(121);
	    sessionMessage.setHubInfo(signal);
	    

		SnapshotMessage signale = new SnapshotMessage();
		signale.setKey(NetworkEvents.conversationIdToProtocol(upload.getKey()));
		signale.setStamp(NetworkEvents.bigTimestampFromDate(entry.getTimestamp()));
		signale.setOrigin(NetworkEvents.uuidToProtocol(entry.getId()));
		signale.setAttachment(NetworkEvents.userDeviceIndexToProtocol(account));
		signale.setSignature(sessionMessage.toByteArray());

		// Compose message
		FileHashMessage request = new FileHashMessage();
		request.setFileHash(entry.fileInfo.finalHash);
		
		// Send confirmation
		sendAction(upload.getId(), entry.getParticipants(), signale, request.toByteArray());
	}
	
	/**
	 * Hands the entry and token request to startUpload on the handler registered for RECEIVED.
	 */
	private void forwardDownload(TransferEntry entry, TokenRequest request) {
		FileTransferManager controller = (FileTransferManager) appContext.getSubscriptionRegistry().getHandlers().get(ChatEntryType.RECEIVED);
		controller.startUpload(entry, request);
	}

	private void onCloseAction(SignalAction action) {
		TransferEntry entry = findEntry(action.getId());
		// Without an entry the connection only sends a close with the final flag true, and no
		// signed message goes out.
		if (entry == null) {
			connection.sendClose(action.getSignalName(), action.getDuration(), action.getId(), true);
		} else {
			connection.closeTransfer(action.getSignalName(), action.getDuration());
			// Signal
			GateInfo signal = new GateInfo();

			// Generate signature
			SessionMessage sessionMessage = new SessionMessage();
		    sessionMessage.setVersion(122);
		    sessionMessage.setGateInfo(signal);
		    

			SnapshotMessage signale = new SnapshotMessage();
			signale.setKey(NetworkEvents.conversationIdToProtocol(action.getPeerKey()));
			// Unlike the other two builders, the stamp is the current time rather than the entry
			// timestamp. The payload that goes with it is empty.
			signale.setStamp(NetworkEvents.bigTimestampFromDate(new Date()));
			signale.setOrigin(NetworkEvents.uuidToProtocol(action.getUuid()));
			signale.setAttachment(NetworkEvents.userDeviceIndexToProtocol(account));
			signale.setSignature(sessionMessage.toByteArray());

			// Send confirmation
			sendAction(action.getId(), entry.getParticipants(), signale, new byte[0]);
		}
	}
	
	private void onRemoveAction(DelayedAction action) {
		// Removal skips the entry lookup and only passes the signal name, delay and action id to
		// the connection.
		connection.sendRemove(action.getSignalName(), action.getDelay(), action.getId(), true);
	}
	
	private void sendAction(QnUuid actionId, Msisdn[] recipients, SnapshotMessage signale, byte[] payload) {
		try {
			fileSender.sendMessage(actionId, recipients, signale, payload);
		} catch (CipherException c) {
			c.printStackTrace();
			log.warn("Security exception while executing file action. Dropping. This should never happen!");
			// Debug builds rethrow as an unchecked exception before the removal below, so there
			// the action stays queued. Other builds drop the action.
			if (QnVersion.isDebugBuild())
				throw new RuntimeException();
			appContext.getActionQueue().remove(actionId);
		}
	}
}
