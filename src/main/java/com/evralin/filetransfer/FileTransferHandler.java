/*
 * Drives encrypted file transfers for one conversation. It builds outgoing entries with fresh key
 * material, exchanges numbered file events with the server and peers, and keeps a ChunkedUploader
 * or FileDownloader per transfer id in activeTransfers. Incoming events enter through applyEvent,
 * which dispatches by event type to the upload, download, cancel and failure handlers. Transfers
 * report back through the UploadListener callbacks, which mostly converge on onStateChanged to
 * update the stored entry, send follow-up events and queue errors. Entries live in the inherited
 * entries table keyed by id, and changes are published through onRemove as duplicated snapshots.
 * An outgoing file is first announced with a type 2 event while its remoteId is -1, and a type 3
 * reply stores the server coordinates and starts the upload.
 */
package com.evralin.filetransfer;

import com.evralin.engine2.ApplicationContext;
import com.evralin.engine2.ConversationSettings;
import com.evralin.chat.persistent.AbstractSubscription;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.ChatSession;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.MessageReceiver;
import com.evralin.chat.factory.TextMessageHandler;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.sync.StoredItem;
import com.evralin.core.commands.CommandDispatcher;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.debug.assertions.Assertions;
import com.evralin.events.Event;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.metadata.info.TransferInfo;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.message.CallEventMessage;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.security.SecureRandom;
import com.evralin.strings.LocalizedStrings;
import com.evralin.filetransfer2.FileDownloader;
import com.evralin.filetransfer2.UploadListener;
import com.evralin.filetransfer2.UploadItem;
import com.evralin.filetransfer2.FileTransfer;
import com.evralin.filetransfer2.ChunkedUploader;
import com.evralin.pool.ConnectionPool;
import com.evralin.utils.Arrays;
import com.evralin.utils.Encodings;
import com.evralin.utils.FileSizeFormatter;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.QnUuid;
import com.evralin.utils.datastorage.DataStorageException;
import com.evralin.utils.datastorage.MediaLibraryHelper;
import com.evralin.utils.datastorage.QnFilePath;
import com.evralin.utils.datastorage.RawFile;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class FileTransferHandler extends AbstractSubscription implements MessageReceiver, UploadListener {
	private static Logger log = Logger.getClassLogger(FileTransferHandler.class);
	/**
	 * Each UUID maps to at most one FileTransfer, either an ChunkedUploader or a FileDownloader.
	 * Callers cast by event type, so an upload and a download must never share an id.
	 */
	private Hashtable activeTransfers = new Hashtable();
	/**
	 * Passed to each ChunkedUploader and FileDownloader this handler creates.
	 */
	private ConnectionPool cipherFactory;
	/**
	 * Handed to each new ChunkedUploader through setSleepMillis.
	 */
	private int chunkSize;
	/**
	 * When true, buildTransfer pads the declared upload length by a random amount.
	 */
	private boolean resumeEnabled = true;
	/**
	 * Context thread passed to every uploader and downloader created here.
	 */
	private ConversationSettings executor;
	/**
	 * Base directory combined with the file name and relative path when a download first starts.
	 */
	private String downloadDir;
	/**
	 * Event target returned by getTarget, created on the session thread.
	 */
	private EventHandler stateNotifier;
	/**
	 * Ids paused through pauseTransfer, each recorded at most once.
	 */
	private ObjectSet pausedTransfers = new ObjectSet();
	/**
	 * Added to entry timestamps in outgoing events and subtracted from incoming ones, so a round
	 * trip restores the local value.
	 */
	protected int serverTimeOffset;
	/**
	 * Together with the retry feature flag, decides isResumeAllowed.
	 */
	private boolean alwaysResume = false;
	/**
	 * Counts oversized picks since the warning dialog last reset it; showPickPrompt picks its
	 * wording from this count.
	 */
	private int pickCount;
	/**
	 * Added to the network's listeners in the constructor.
	 */
	private SessionCleaner networkListener;

	/**
	 * Static bridges let package helper classes such as DownloadTask, TransferCallback and
	 * PickCountResetListener reach private members and inherited fields; they add no logic of
	 * their own.
	 */
	static int setPickCount(FileTransferHandler handler, int pickCount) {
		handler.pickCount = pickCount;
		return pickCount;
	}

	static Conversation getOwner(FileTransferHandler handler) {
		return handler.owner;
	}

	static TransferEntry buildTransfer(FileTransferHandler handler, String fileName, String filePath, int size, String mediaType, String caption) {
		return handler.buildTransfer(fileName, filePath, size, mediaType, caption);
	}

	static void applySettings(FileTransferHandler handler, int serverOffset, boolean resume, boolean alwaysResume) {
		handler.applySettings(serverOffset, resume, alwaysResume);
	}

	static void markDeferred(FileTransferHandler handler, ChatSession entry, Msisdn until) {
		handler.markDeferred(entry, until);
	}

	static void retryDownload(FileTransferHandler handler, QnUuid id) {
		handler.retryDownload(id);
	}

	static void showPickPrompt(FileTransferHandler handler, String mimeType) {
		handler.showPickPrompt(mimeType);
	}

	static void scheduleDownload(FileTransferHandler handler, String path, String mediaType, String filename, String thumbnail) {
		handler.scheduleDownload(path, mediaType, filename, thumbnail);
	}

	static void applyFlags(FileTransferHandler handler, boolean flag, boolean update) {
		handler.configure(flag, update);
	}

	static boolean setPending(FileTransferHandler handler, boolean pending) {
		handler.alwaysVisible = pending;
		return pending;
	}

	static boolean checkAccess(FileTransferHandler handler, Msisdn[] participants, boolean required) {
		return handler.checkAccess(participants, required);
	}

	static CommandDispatcher getErrorReporter(FileTransferHandler handler) {
		return handler.errorReporter;
	}

	static void pauseTransfer(FileTransferHandler handler, QnUuid id) {
		handler.pauseTransfer(id);
	}

	static Conversation ownerOf(FileTransferHandler handler) {
		return handler.owner;
	}

	static void refreshTransfer(FileTransferHandler handler, QnUuid id) {
		handler.refreshTransfer(id);
	}

	static ApplicationContext getSession(FileTransferHandler handler) {
		return handler.session;
	}

	static Hashtable getActiveTransfers(FileTransferHandler handler) {
		return handler.activeTransfers;
	}

	static Hashtable getEntries(FileTransferHandler handler) {
		return handler.entries;
	}

	static Conversation conversationOf(FileTransferHandler handler) {
		return handler.owner;
	}

	static ObjectSet getPausedTransfers(FileTransferHandler handler) {
		return handler.pausedTransfers;
	}

	static Hashtable entriesOf(FileTransferHandler handler) {
		return handler.entries;
	}

	/**
	 * Registers as the RECEIVED entry handler. The network listener is added only after the other
	 * fields are set.
	 */
	public FileTransferHandler(ApplicationContext context, Conversation engine, String dataStorePath, ConnectionPool cipherFactory) {
		super(context, engine, ChatEntryType.RECEIVED);
		this.cipherFactory = cipherFactory;
		this.stateNotifier = new EventHandler(this, this.session.getThread());
		this.executor = context.getThread();
		this.serverTimeOffset = 0;
		this.networkListener = new SessionCleaner(this, context.getThread());
		context.getNetwork().addListener(this.networkListener);
	}

	/**
	 * Creates an outgoing entry with a new 32-byte AES key, a 16-byte IV and a 32-byte HMAC key
	 * from the secure random source. It stores the entry in entries under its id so that later
	 * events and callbacks can find it.
	 */
	private TransferEntry buildTransfer(String fileName, String filePath, int size, String mediaType, String caption) {
		TransferEntry wrapper = new TransferEntry(this.owner.getSession());
		wrapper.begin(this.getConversation(), new Date());
		SecureRandom rnd = SecureRandom.getInstance();
		byte[] aes = new byte[32];
		rnd.nextBytes(aes);
		byte[] iv = new byte[16];
		rnd.nextBytes(iv);
		byte[] hmac = new byte[32];
		rnd.nextBytes(hmac);
		// The declared staging length starts at the real size. The padded value goes into the
		// length slot of UploadItem and the unpadded size is passed next to it.
		long stagingLength = size;
		// when enabled, the declared length is extended by a random amount
		if (this.resumeEnabled) {
			// Example: a size of 100000 gives 0.02 * 100000 = 2000, so the pad is drawn with bound
			// 2000. A size of 1000 gives 20, so the floor of 128 is used instead.
			stagingLength += (long) rnd.nextInt(Math.max(128, (int) (0.02D * size)));
		}

		// The key length code and hash mode come from FileDownloadHandler's shared constants, not
		// from the call.
		wrapper.fileInfo = new UploadItem(null, fileName, mediaType, filePath, stagingLength, size, 0,
		                                UploadItem.toKeyCode(FileDownloadHandler.cipherKeyLength, 256),
		                                UploadItem.mapHashMode(FileDownloadHandler.cipherMode), aes, iv, hmac, null, (short) -1, -1L, -1L, -1, -1, 9, caption);
		// Stored before returning, because onRemove and onEntryChanged later resolve the entry by
		// id.
		this.entries.put(wrapper.getId(), wrapper);
		return wrapper;
	}

	@Override
	public Event getTarget() {
		return this.stateNotifier;
	}

	@Override
	public void applyEvent(QnUuid senderId, CallEventMessage notification) throws MalformedMsisdnException {
		// While suspended, only types 10 (download may start) and 11 (file missing on server) are
		// handled. An event whose version is not 2 is ignored entirely, including completeEvent.
		if (!this.isSuspended() || notification.getEventType() == 10 || notification.getEventType() == 11) {
			if (notification.getVersion() == 2) {
				// The id is decoded from the extra bytes before the switch, so this happens even
				// for types that are then delegated.
				QnUuid transferId = QnUuid.fromBytesChecked(notification.getExtra());
				switch (notification.getEventType()) {
				// Type 1 goes straight to the superclass and returns without calling completeEvent
				// here.
				case 1:
					super.applyEvent(senderId, notification);
					return;
				case 2:
				case 6:
				case 9:
				// Types 2, 6, 9 and any unlisted type are delegated when they carry a payload.
				// Without one they are logged and fall through to case 12, which only reaches
				// completeEvent.
				default:
					if (notification.getPayload() != null) {
						super.applyEvent(senderId, notification);
						return;
					}
					log.warn("Unknown file transfer event");
				case 12:
					break;
				// Type 3 starts the registered upload. Types 4, 7 and 8 cancel it with a message.
				// Type 5 aborts a non-local entry.
				case 3:
					this.handleUploadFinished(transferId, notification);
					break;
				case 4:
				case 7:
				case 8:
					this.cancelActiveEvent(transferId, notification);
					break;
				case 5:
					this.cancelTransfer(transferId);
					break;
				case 10:
					this.handleDownloadEvent(transferId, notification);
					break;
				case 11:
					this.notifyFailure(transferId);
				}

				// Reached for every handled type except those delegated to the superclass, which
				// returned above.
				this.owner.completeEvent(senderId);
			}
		}
	}

	/**
	 * Re-requests the remaining chunks of a stored entry that has no active transfer.
	 * lookupTransfer also rejects entries with unsupported algorithms, and canceled entries are
	 * skipped.
	 */
	private void retryDownload(QnUuid canceled) {
		if (!this.activeTransfers.containsKey(canceled)) {
			TransferEntry stored = this.lookupTransfer(canceled);
			if (stored != null && !stored.isCanceled()) {
				this.onFileInfoUpdated(canceled, stored.getAuthor(), stored.fileInfo);
			}
		}

	}

	@Override
	public void onFileInfoUpdated(QnUuid eventId, Recipient account, UploadItem d) {
		// Type 9 messages carry the remote id. The sequence names the first chunk still missing,
		// one past the last stored chunk.
		CallEventMessage notify = this.newFileMessage(eventId, d.fileId, 9);
		notify.setSenderId(d.remoteId);
		notify.setSequence(d.lastChunk + 1);
		this.owner.send(notify);
		// Then moves the entry to state 9 through onStateChanged, which also publishes it.
		this.onChunkStored(eventId, account, 9);
	}

	/**
	 * Returns null both for an unknown id, which is logged, and for an entry whose hash, cipher or
	 * key size fails validateTransfer, in which case an error is queued for the user.
	 */
	private TransferEntry lookupTransfer(QnUuid eventId) {
		TransferEntry transfer = (TransferEntry) this.entries.get(eventId);
		if (transfer == null) {
			log.warn("Trying to download unknown event ID " + eventId);
			transfer = null;
		} else {
			try {
				this.validateTransfer(transfer.getFileInfo().getHashAlgorithm(), transfer.getFileInfo().getCipherAlgorithm(), transfer.getFileInfo().getKeyBits());
			} catch (IllegalArgumentException e) {
				this.errorReporter.queueText(LocalizedStrings.getIncompatibleFileMethods());
				transfer = null;
			}
		}

		return transfer;
	}

	// only format 1, algorithms 1 to 3 and 32-byte keys are accepted
	private void validateTransfer(int algorithm, int format, int keyLength) {
		boolean rightCipher = format == 1;
		boolean rightEncryption = algorithm == 1 || algorithm == 3 || algorithm == 2;
		// Integer division: 256 bits gives 32 and passes, while 128 gives 16 and fails.
		boolean rightKeyLength = keyLength / 8 == 32;
		if (!rightCipher || !rightEncryption || !rightKeyLength) {
			throw new IllegalArgumentException();
		}

	}

	/**
	 * Builds the type 1 announcement that carries what a peer needs to fetch and decrypt the file:
	 * name, length, content type, ids, key, IV, HMAC key, server host and port, plus a
	 * TransferInfo payload.
	 */
	@Override
	protected CallEventMessage buildMessage(ChatSession entry, Msisdn until) {
		TransferEntry file = (TransferEntry) entry;
		CallEventMessage notification = super.buildNotification(new Date(), file.getId(), until);
		notification.setEventType(1);
		notification.setFileIdentifier(file.getFileId());
		String raw = file.getFileUrl();
		// Prefers the URL, falling back to the file name when the URL is null or empty; only the
		// file-name component of the path is sent.
		if (raw == null || raw.length() == 0) {
			raw = file.getFileName();
		}

		String safeName = QnFilePath.getInstance().getFileName(raw);
		notification.setFileName(TextMessageHandler.encodeUtf8(safeName));
		// The size field carries the timestamp shifted by serverTimeOffset and narrowed to int;
		// applyMessage removes the shift again.
		notification.setSize((int) (file.getTimestamp().getTime() + (long) this.serverTimeOffset));
		// The real length travels as four bytes in the size text field.
		notification.setSizeText(Encodings.intToBytes((int) file.getLength()));
		notification.setContentType(TextMessageHandler.encodeUtf8(file.getContentType()));
		notification.setSenderId(file.fileInfo.remoteId);
		notification.setEncryptionKey(file.fileInfo.cipherKey);
		notification.setInitializationVector(file.fileInfo.initializationVector);
		notification.setHmacKey(file.fileInfo.hmacKey);
		notification.setServer(file.fileInfo.hashName);
		notification.setServerPort(file.fileInfo.version);
		TransferInfo info = new TransferInfo();
		info.setRemoteId(file.fileInfo.fileId);
		info.setSenderId(file.fileInfo.remoteId);
		info.setThumbnail(file.fileInfo.thumbnail);
		info.setPath(safeName);
		// The content type is read from relativePath, matching applyMessage, which stores an
		// incoming content type there.
		info.setContentType(file.fileInfo.relativePath);
		info.setDescription(file.fileInfo.description);
		NetworkEvents.attachPayload(notification, info);
		return notification;
	}

	/**
	 * Shared builder for the short control events (types 5, 6 and 9), which carry only the id,
	 * file identifier and type.
	 */
	protected CallEventMessage newFileMessage(QnUuid id, String transfer, int type) {
		CallEventMessage notification = super.buildNotification(new Date(), id, null);
		notification.setFileIdentifier(transfer);
		notification.setEventType(type);
		return notification;
	}

	/**
	 * Acts only when a transfer is registered for the id. It maps the event type to a user
	 * message, sets state 13 with that message, then cancels the uploader.
	 */
	private void cancelActiveEvent(QnUuid eventId, CallEventMessage entry) {
		ChunkedUploader instance = (ChunkedUploader) this.activeTransfers.get(eventId);
		if (instance != null) {
			String message = "";
			switch (entry.getEventType()) {
			case 7:
				message = LocalizedStrings.getMonthlyQuotaExceeded();
				break;
			case 8:
				message = LocalizedStrings.getFileTransferNotSupported();
				break;
			case 13:
				String formatted = FileSizeFormatter.formatBytes(this.session.getSettingsManager().getFileLimit(this.owner.needsAnnounce()), false);
				message = LocalizedStrings.formatCannotSendOneFileLargerThan(formatted);
				break;
			default:
				message = LocalizedStrings.getUnknownFileTransferError();
			}

			this.onStateChanged(eventId, instance.getLocation(), 13, message);
			instance.cancel();
		}

	}

	/**
	 * Honored only for entries not authored by the local id; such a transfer is aborted with state
	 * 15.
	 */
	public void cancelTransfer(QnUuid id) {
		TransferEntry rec = (TransferEntry) this.entries.get(id);
		if (rec != null && !rec.isFrom(this.getLocalJid())) {
			this.abortTransfer(rec, 15);
		}

	}

	/**
	 * Stores the server coordinates assigned to an upload, then starts the upload task against the
	 * file server host.
	 */
	private void handleUploadFinished(QnUuid eventId, CallEventMessage n) {
		ChunkedUploader instance = (ChunkedUploader) this.activeTransfers.get(eventId);
		if (instance == null) {
			log.warn("Received an UploadFile event on an unknown file id: " + eventId + ", discarding");
		} else {
			TransferEntry food = (TransferEntry) this.entries.get(eventId);
			if (food == null) {
				log.warn("Received upload file on unknown event ID " + eventId + ", discarding");
			} else {
				// Once remoteId holds the server's value instead of -1, onEntryChanged takes its
				// publish branch rather than sending another type 2 announcement.
				food.fileInfo.fileId = n.getFileIdentifier();
				food.fileInfo.sessionId = n.getTag();
				food.fileInfo.remoteId = n.getSenderId();
				food.fileInfo.chunkSize = n.getHash();
				food.fileInfo.hashName = n.getServer();
				food.fileInfo.version = (short) n.getServerPort();
				// The upload starts before the event is fired and the entry is republished.
				instance.startUpload(this.session.getClock().getTime());
				this.fire(new TransferEventNotification(new StoredItem(eventId, this.getConversation())));
				this.onEntryChanged(food, false);
			}
		}

	}

	/**
	 * An id already bound to an uploader is ignored, and an existing downloader is restarted from
	 * its own location.
	 */
	private void handleDownloadEvent(QnUuid eventId, CallEventMessage msg) {
		FileTransfer active;
		FileDownloader download;
		if (this.activeTransfers.containsKey(eventId)) {
			active = (FileTransfer) this.activeTransfers.get(eventId);
			if (active instanceof ChunkedUploader) {
				return;
			}

			download = (FileDownloader) active;

			try {
				download.start(eventId, active.getLocation(), this.session.getClock().getTime());
			} catch (Exception e) {
				this.onException(e);
				e.printStackTrace();
			}
		} else {
			// A first start requires the entry to exist, pass algorithm validation and not be
			// authored locally.
			TransferEntry record = this.lookupTransfer(eventId);
			if (record == null || record.isFrom(this.getLocalJid())) {
				return;
			}

			// The server host and port from the event go onto the entry before the downloader is
			// created from its fileInfo.
			record.setRemoteName(msg.getServer());
			record.setFlags((short) msg.getServerPort());
			download = new FileDownloader(record.fileInfo, this, this.executor, this.cipherFactory, true);

			try {
				// The destination is composed under downloadDir. The downloader is put into
				// activeTransfers only after start returns, so a failed start leaves nothing
				// registered and a later type 10 event tries again.
				record.fileInfo.filename = FileTransferManager.composeFilePath(this.downloadDir, record.fileInfo.filename, record.fileInfo.relativePath);
				download.start(eventId, record.getAuthor(), this.session.getClock().getTime());
				this.activeTransfers.put(eventId, download);
			} catch (DataStorageException e) {
				this.onException(e);
				e.printStackTrace();
			} catch (Exception e) {
				this.onException(e);
				e.printStackTrace();
			}
		}

	}

	/**
	 * Marks a known entry as failed (state 16) with the not-found-on-server message.
	 */
	private void notifyFailure(QnUuid eventId) {
		TransferEntry transfer = (TransferEntry) this.entries.get(eventId);
		if (transfer != null) {
			this.onStateChanged(eventId, transfer.getAuthor(), 16, LocalizedStrings.getFileCannotBeFoundOnServer());
		}

	}

	/**
	 * Publishes the progress, then republishes the entry through onStart.
	 */
	@Override
	public void onProgress(QnUuid eventId, Recipient account, int uploadId, int progress) {
		this.fire(
		    new TransferProgressNotification(this.owner.getSession(), new StoredItem(eventId, account), uploadId, progress));
		this.onStart(eventId, account);
	}

	/**
	 * Records a state with an empty error text.
	 */
	@Override
	public void onChunkStored(QnUuid eventId, Recipient account, int state) {
		this.onStateChanged(eventId, account, state, "");
	}

	@Override
	public void onStateChanged(QnUuid eventId, Recipient account, int state, String error) {
		TransferEntry record = (TransferEntry) this.entries.get(eventId);
		if (record != null && record.fileInfo.state != 12 && !record.isVisibleTo(this.getLocalJid())) {
			record.setState(state);
			// State 12 on a non-local entry confirms with a type 6 event and hands the saved file
			// to the media library.
			if (state == 12 && record.isOtherThan(this.getLocalJid())) {
				CallEventMessage fin = this.newFileMessage(record.getId(), record.getFileId(), 6);
				this.owner.send(fin);
				MediaLibraryHelper.getInstance().dispatch(record.fileInfo.filename, record.fileInfo.relativePath);
			} else if (state == 16 && record.isOtherThan(this.getLocalJid())) {
				if (!error.equals("")) {
					this.errorReporter.queueText(error);
				}
			} else if ((state == 16 || state == 13) && record.isFrom(this.getLocalJid())) {
				this.errorReporter.queueText(LocalizedStrings.formatFileTransferFailed(error));
			} else if (state == 8 && record.isOtherThan(this.getLocalJid())) {
				if (!this.session.getNetwork().getConnection().getNetwork().isConnected()) {
					this.onFileInfoUpdated(eventId, account, record.fileInfo);
				}
			} else if (state == 7 && this.session.getNetwork().getConnection().getNetwork().isConnected() && !record.isCanceled()) {
				this.pauseTransfer(eventId);
			}

			// Publishes in every case that passed the guard. On completion a UuidNotification
			// follows, and when resume is allowed a local entry is handed to the superclass here,
			// the step that onEntryChanged held back.
			this.onRemove(record);
			if (state == 12) {
				this.fire(new UuidNotification(eventId));
				if (this.isResumeAllowed() && record.isFrom(this.getLocalJid())) {
					super.onEntryChanged(record, false);
				}
			}

		}
	}

	/**
	 * Republishes a known entry; unknown ids are ignored.
	 */
	@Override
	public void onStart(QnUuid eventId, Recipient account) {
		TransferEntry entry = (TransferEntry) this.entries.get(eventId);
		if (entry != null) {
			this.onRemove(entry);
		}

	}

	/**
	 * Stores the file name reported by the transfer and republishes the entry.
	 */
	@Override
	public void onMessage(QnUuid eventId, Recipient account, String fileName) {
		TransferEntry entry = (TransferEntry) this.entries.get(eventId);
		if (entry != null) {
			entry.fileInfo.filename = fileName;
			this.onRemove(entry);
		}

	}

	/**
	 * Does nothing while suspended. It first makes sure an uploader exists, then either announces
	 * a new file or publishes one already registered.
	 */
	@Override
	public void onEntryChanged(ChatSession entry, boolean update) {
		if (!this.isSuspended()) {
			TransferEntry file = (TransferEntry) entry;
			this.getOrCreateSender(file);
			// remoteId -1 means the server has not assigned coordinates yet, so a type 2 event is
			// sent and TransferCallback is registered on its id.
			if (file.fileInfo.remoteId == -1L) {
				CallEventMessage notification = super.buildNotification(new Date(), file.getId(), null);
				notification.setEventType(2);
				notification.setSize((int) (file.getTimestamp().getTime() + (long) this.serverTimeOffset));
				QnUuid id = this.owner.send(notification);
				this.owner.getExecutor().register(id, new TransferCallback(this, entry));
			} else {
				this.fire(new TransferEventNotification(file.getPayload()));
				// With resume allowed, the superclass step waits until state 12, which
				// onStateChanged then performs.
				if (!this.isResumeAllowed() || file.fileInfo.state == 12) {
					super.onEntryChanged(entry, update);
				}
			}

		}
	}

	@Override
	protected void applyMessage(ChatSession entry, CallEventMessage notification) throws MalformedMsisdnException {
		TransferEntry file = (TransferEntry) entry;
		UploadItem data = file.fileInfo;
		data.fileId = notification.getFileIdentifier();
		// A file name already on the entry is kept; the notification's name is checked and decoded
		// only when none is set.
		if (data.filename == null) {
			Connection.requireMemberNonNull(notification, "filename", notification.getFileName());
			data.filename = TextMessageHandler.decodeUtf8(notification.getFileName());
		}

		// Example: with an offset of 500, a received value of 1000500 gives back 1000000.
		data.timestamp = notification.getSize() - (long) this.serverTimeOffset;
		byte[] thumb = notification.getThumbnail();
		// An empty thumbnail array is treated like no thumbnail.
		if (thumb != null && thumb.length > 0) {
			data.thumbnail = Arrays.copyBytes(thumb);
		}

		// The required fields are all checked before the content type, ids and key material are
		// written.
		Connection.requireMemberNonNull(notification, "contentType", notification.getContentType());
		Connection.requireMemberNonNull(notification, "encriptionKey", notification.getEncryptionKey());
		Connection.requireMemberNonNull(notification, "iv", notification.getInitializationVector());
		Connection.requireMemberNonNull(notification, "hmackey", notification.getHmacKey());
		Connection.requireMemberNonNull(notification, "server", notification.getServer());
		data.relativePath = new String(notification.getContentType());
		data.remoteId = notification.getSenderId();
		data.cipherKey = notification.getEncryptionKey();
		data.initializationVector = notification.getInitializationVector();
		data.hmacKey = notification.getHmacKey();
		data.hashName = notification.getServer();
		data.version = (short) notification.getServerPort();
		data.setWidth(notification.getWidth());
		data.setHeight(notification.getHeight());
		// The description defaults to empty and is replaced only when a TransferInfo payload is
		// attached.
		data.description = "";
		if (NetworkEvents.extractPayloadBytes(notification) != null) {
			data.description = TransferInfo.parse(NetworkEvents.extractPayloadBytes(notification)).getDescription();
		}

	}

	/**
	 * Listeners receive entry.duplicate() rather than the stored entry, and the superclass then
	 * handles the original.
	 */
	@Override
	public void onRemove(ChatSession entry) {
		this.fire(new TransferUpdatedNotification((TransferEntry) entry.duplicate()));
		super.onRemove(entry);
	}

	/**
	 * New received entries start in state 4, and applyUpdate does not retry downloads for entries
	 * still in that state.
	 */
	@Override
	protected ChatSession createEntry() {
		TransferEntry entry = new TransferEntry(this.owner.getSession());
		entry.fileInfo.state = 4;
		return entry;
	}

	/**
	 * Queues a DownloadTask on the conversation's event monitor under this handler's sequence; the
	 * size check and entry creation happen inside that task.
	 */
	private void scheduleDownload(String path, String mediaType, String filename, String thumbnail) {
		this.owner.getEventMonitor().sendOrRun(this.getSequence(), new DownloadTask(this, mediaType, path, filename, thumbnail));
	}

	/**
	 * Each oversized pick increments pickCount until the dialog's listener resets it. Example: the
	 * first pick shows the single-file text, or the single-video text for a video/ type; a third
	 * pick before a reset shows the plural text with 3 and the same limit.
	 */
	private void showPickPrompt(String mimeType) {
		String message = "";
		++this.pickCount;
		boolean videos = mimeType.startsWith("video/");
		if (this.pickCount == 1) {
			String formatted = FileSizeFormatter.formatBytes(this.session.getSettingsManager().getFileLimit(this.owner.needsAnnounce()), false);
			if (videos) {
				message = LocalizedStrings.formatCannotSendOneVideoLargerThan(formatted);
			} else {
				message = LocalizedStrings.formatCannotSendOneFileLargerThan(formatted);
			}
		} else if (videos) {
			message = LocalizedStrings.formatCannotSendMoreVideoLargerThan(String.valueOf(this.pickCount),
			                                                               FileSizeFormatter.formatBytes(this.session.getSettingsManager().getFileLimit(this.owner.needsAnnounce()), false));
		} else {
			message = LocalizedStrings.formatCannotSendMoreFilesLargerThan(String.valueOf(this.pickCount),
			                                                               FileSizeFormatter.formatBytes(this.session.getSettingsManager().getFileLimit(this.owner.needsAnnounce()), false));
		}

		this.errorReporter.sendRequest(LocalizedStrings.getWarning(), message, LocalizedStrings.getOk(), null, new PickCountResetListener(this));
	}

	/**
	 * Ignored unless the entry is cancelable. Non-local entries are aborted with state 14 and
	 * reported with type 6, local ones with state 15 and type 5.
	 */
	@Override
	public void onFailed(QnUuid eventId, Recipient account) {
		TransferEntry entry = (TransferEntry) this.entries.get(eventId);
		if (entry != null && entry.isCancelable()) {
			this.abortTransfer(entry, entry.isOtherThan(this.getLocalJid()) ? 14 : 15);
			CallEventMessage notify = this.newFileMessage(entry.getId(), entry.getFileId(),
			                                              entry.isOtherThan(this.getLocalJid()) ? 6 : 5);
			// Read after abortTransfer, so the reason sent is the state it just recorded, unless
			// onStateChanged ignored that state.
			notify.setFailureReason(entry.getState());
			this.owner.send(notify);
		}

	}

	/**
	 * Only a cancelable entry with a registered transfer is paused, and its id is added to
	 * pausedTransfers once.
	 */
	private void pauseTransfer(QnUuid id) {
		TransferEntry entry = (TransferEntry) this.entries.get(id);
		if (entry != null && entry.isCancelable()) {
			FileTransfer stopped = (FileTransfer) this.activeTransfers.get(entry.getId());
			if (stopped != null) {
				stopped.pause();
				if (!this.pausedTransfers.contains(id)) {
					this.pausedTransfers.add(id);
				}
			}

		}
	}

	/**
	 * Cancels any running task and deletes the file for entries not from the local id, ignoring
	 * delete errors. It then records the given state.
	 */
	private void abortTransfer(TransferEntry file, int state) {
		FileTransfer task = (FileTransfer) this.activeTransfers.get(file.getId());
		if (task != null) {
			task.cancel();
		}

		if (file.isOtherThan(this.getLocalJid())) {
			try {
				RawFile.delete(file.getFileName());
			} catch (IOException e) {
			}
		}

		this.onChunkStored(file.getId(), file.getAuthor(), state);
	}

	/**
	 * Restarts the upload for a stored, non-canceled entry with no active transfer; nothing starts
	 * if the uploader cannot be created.
	 */
	private void refreshTransfer(QnUuid id) {
		TransferEntry entry = (TransferEntry) this.entries.get(id);
		if (entry != null && !entry.isCanceled() && !this.activeTransfers.containsKey(id)) {
			ChunkedUploader instance = this.getOrCreateSender(entry);
			if (instance != null) {
				instance.startUpload(this.session.getClock().getTime());
			}
		}

	}

	/**
	 * Returns the uploader registered for the entry, or creates, registers and configures one. If
	 * construction throws, the error is reported, the entry is aborted with state 14 and null is
	 * returned.
	 */
	private ChunkedUploader getOrCreateSender(TransferEntry entry) {
		ChunkedUploader instance = null;

		try {
			instance = (ChunkedUploader) this.activeTransfers.get(entry.getId());
			if (instance == null) {
				instance = new ChunkedUploader(entry.fileInfo, entry.getId(), entry.getAuthor(), this, this.executor, this.cipherFactory, true);
				this.activeTransfers.put(entry.getId(), instance);
				instance.setSleepMillis(this.chunkSize);
			}
		} catch (Exception e) {
			this.onException(e);
			this.abortTransfer(entry, 14);
			e.printStackTrace();
		}

		return instance;
	}

	/**
	 * This is the only place in this class that removes from activeTransfers.
	 */
	@Override
	public void onCancelled(QnUuid id, Recipient account) {
		this.activeTransfers.remove(id);
	}

	/**
	 * After the superclass disconnects, every active transfer is failed with an empty reason; the
	 * map is not cleared here.
	 */
	@Override
	public void disconnect() {
		super.disconnect();
		Enumeration instances = this.activeTransfers.elements();

		while (instances.hasMoreElements()) {
			FileTransfer instance = (FileTransfer) instances.nextElement();
			instance.fail("");
		}

	}

	/**
	 * Each active transfer goes through onFailed, which aborts it if it is cancelable and sends a
	 * type 5 or 6 event.
	 */
	@Override
	public void onAccountRemoved(ConversationId[] account, ChatEntryType[] entryTypes) {
		Assertions.assertTrue(Arrays.contains(account, this.owner.getSession()));
		Assertions.assertTrue(Arrays.contains(entryTypes, this.host));
		super.onAccountRemoved(account, entryTypes);
		Enumeration instances = this.activeTransfers.elements();

		while (instances.hasMoreElements()) {
			FileTransfer instance = (FileTransfer) instances.nextElement();
			this.onFailed(instance.getUuid(), instance.getLocation());
		}

	}

	/**
	 * Each removed item is failed the same way, keyed by its uuid and location.
	 */
	@Override
	public void onItemsRemoved(StoredItem[] item) {
		super.onItemsRemoved(item);

		for (int i = 0; i < item.length; ++i) {
			this.onFailed(item[i].getUuid(), item[i].getLocation());
		}

	}

	/**
	 * Falls back to toString when the exception has no message.
	 */
	@Override
	public void onException(Exception e) {
		String message = e.getMessage();
		this.errorReporter.queueText(LocalizedStrings.formatCannotTransferFile(message == null ? e.toString() : message));
	}

	/**
	 * Once the superclass has applied a stored update, an unfinished entry is resumed. A local one
	 * restarts its upload; others re-request missing chunks unless they are still in the initial
	 * state 4.
	 */
	@Override
	public void applyUpdate(CallRecordSink update) {
		super.applyUpdate(update);
		TransferEntry entry = (TransferEntry) update;
		if (!entry.isCanceled() && !entry.isCompleted()) {
			if (update.isFrom(this.getLocalJid())) {
				this.refreshTransfer(update.getId());
			} else if (entry.getState() != 4) {
				this.retryDownload(update.getId());
			}
		}

	}

	@Override
	protected String getEntryName() {
		return LocalizedStrings.getEntryFile();
	}

	@Override
	public void receive(Recipient role, Date date, SnapshotMessage notice, SessionMessage msg, byte[] key) {
		Assertions.assertTrue("not implemented", false);
	}

	@Override
	public boolean isEncrypted() {
		return false;
	}

	private void applySettings(int serverOffset, boolean resume, boolean alwaysResume) {
		this.serverTimeOffset = serverOffset;
		this.alwaysResume = resume;
		this.resumeEnabled = alwaysResume;
	}

	private boolean isResumeAllowed() {
		// Resume is allowed when the retry feature is on or the local alwaysResume flag is set.
		return FeatureList.getInstance().getRetry().isEnabled() || this.alwaysResume;
	}
}
