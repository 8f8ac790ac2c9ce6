/*
 * Turns incoming file-transfer protocol messages and local UI events into stored transfer entries
 * for one conversation. The receive method dispatches on the session version to handlers that
 * create, update or mark entries, and each handler persists its result through owner.storeMessage.
 * Local events reach the code through TransferEventListener. An SmsEvent passes the access check,
 * then storeIncomingFile measures the file, enforces the size limit, pads the declared size, and
 * stores the entry and a TokenRequest inside one history transaction. A ResponseEvent moves a
 * state-4 entry to state 9 and enqueues an OfferAction, while the ready flag from FlagNotification
 * decides whether new link entries start active.
 */
package com.evralin.filetransfer;

import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.engine2.ApplicationContext;
import com.evralin.d.messages.OfferAction;
import com.evralin.d.messages.RejectAction;
import com.evralin.d.messages.TokenRequest;
import com.evralin.chat.persistent.AbstractChatEntry;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.MessageStatus;
import com.evralin.core.commands.CommandListener;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.sync.StoredItem;
import com.evralin.debug.assertions.Assertions;
import com.evralin.events.BaseEventListener;
import com.evralin.events.Event;
import com.evralin.events.EventSource2;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.message.ChannelInfo;
import com.evralin.network.packet.Connection;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.protocol.file.FileHashMessage;
import com.evralin.protocol.file.FileLinkMessage;
import com.evralin.protocol.file.TransferStatusMessage;
import com.evralin.security.SecureRandom;
import com.evralin.security.bundlesettings.SecuritySettings;
import com.evralin.strings.LocalizedStrings;
import com.evralin.filetransfer2.UploadItem;
import com.evralin.utils.Arrays;
import com.evralin.utils.FileSizeFormatter;
import com.evralin.utils.FormattedMessage;
import com.evralin.utils.QnUuid;
import com.evralin.utils.datastorage.RawFile;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.util.Date;

public class FileDownloadHandler extends AbstractChatEntry {

	private static final Logger logger = Logger.getClassLogger(FileDownloadHandler.class);

	/**
	 * Counts oversized send attempts since the warning dialog was last dismissed; promptLowSpace
	 * uses it to choose singular or counted wording.
	 */
	private int retryCount = 0;
	/**
	 * When true, storeIncomingFile adds a random amount to the size it declares for the upload.
	 */
	private boolean randomizePadding = true;

	private final TransferEventListener eventListener;

	/**
	 * Public, static and not final, so its current value is read each time storeIncomingFile
	 * builds an UploadItem through UploadItem.mapHashMode.
	 */
	public static int cipherMode = SecuritySettings.currentLockoutThreshold();

	protected static final int cipherKeyLength = SecuritySettings.currentPriority();

	public FileDownloadHandler(ApplicationContext thisApplicationContext, Conversation source) {
		super(thisApplicationContext, source);
		// The listener is bound to the context thread and is handed out by getTarget.
		eventListener = new TransferEventListener(thisApplicationContext.getThread());
	}

	@Override
	public void receive(Recipient recipient, Date date, SnapshotMessage snapshot, SessionMessage session, byte[] payload) throws MalformedMsisdnException {
		// All four handlers use this id, derived from the snapshot origin, to key a new entry or
		// to find an existing one.
		final QnUuid entryId = NetworkEvents.uuidFromProtocol(snapshot.getOrigin());
		// 119: transfer status, 120: file link, 121: file hash, 122: transfer abort
		switch (session.getVersion()) {
		case 119:
			handleTransferInfo(recipient, snapshot, payload, entryId);
			break;
		case 120:
			createFileLinkTransfer(recipient, date, snapshot, session, payload, entryId);
			break;
		case 121:
			handleFileHash(recipient, payload, entryId);
			break;
		case 122:
			handleTransferAbort(recipient, entryId);
			break;
		default:
			// An unknown version only trips the assertion; nothing is parsed or stored.
			Assertions.assertFalse(true);
		}
	}

	private void createFileLinkTransfer(Recipient recipient, Date date, SnapshotMessage snapshot, SessionMessage session, byte[] payload, final QnUuid entryId)
			throws MalformedMsisdnException {
		// The cast assumes the recipient's address is an Msisdn; any other address type throws
		// ClassCastException here.
		Msisdn senderMsisdn = (Msisdn) recipient.getAddress();

		FileLinkMessage flm = FileLinkMessage.parseFrom(payload);

		TransferEntry entry = new TransferEntry(owner.getSession());
		entry.setTimestamp(date);
		entry.setParticipant(senderMsisdn);
		entry.setPayload(new StoredItem(entryId, recipient));

		// State 4 is the only state requestDownloadFile accepts, so a new link entry waits there
		// until the user asks for the download.
		entry.fileInfo.state = 4;
		// Each required field is checked with requireMemberNonNull before it is copied; the token,
		// size and uuid are copied without this check.
		Connection.requireMemberNonNull(flm, "transferId", flm.getTransferId());
		entry.fileInfo.fileId = flm.getTransferId();
		entry.fileInfo.remoteId = flm.getTransferToken();
		entry.fileInfo.totalSize = flm.getTransferSize();
		Connection.requireMemberNonNull(flm, "filename", flm.getFilename());
		entry.fileInfo.filename = flm.getFilename();
		Connection.requireMemberNonNull(flm, "contentType", flm.getContentType());
		// The content type is kept in the relativePath field.
		entry.fileInfo.relativePath = flm.getContentType();
		entry.fileInfo.uuid = QnUuid.fromBytesChecked(flm.getFileUuid());
		Connection.requireMemberNonNull(flm, "randomIv", flm.getRandomIv());
		entry.fileInfo.initializationVector = flm.getRandomIv();

		Connection.requireMemberNonNull(session, "fileLinkEvent", session.getChannelInfo());
		ChannelInfo event = session.getChannelInfo();
		entry.fileInfo.fileLength = event.getFileSize();
		// The active flag comes from ready, which was last set by a FlagNotification.
		entry.setActive(ready);
		owner.storeMessage(entry);

		// The action is enqueued only after the entry has been stored by owner.storeMessage.
		RejectAction action = new RejectAction((Msisdn) recipient.getAddress(), owner.getSession(), entryId, entry.getAuthor(), 9);
		context.getActionQueue().enqueue(action);
	}

	private void handleTransferInfo(Recipient recipient, SnapshotMessage snapshot, byte[] payload, final QnUuid entryId) throws MalformedMsisdnException {

		Msisdn address = (Msisdn) recipient.getAddress();

		TransferStatusMessage transferStatusMessage = TransferStatusMessage.parseFrom(payload);

		// The raw status code is mapped through MessageStatus.fromCode and applied to the sender's
		// device index taken from the snapshot attachment.
		updateAck(entryId, NetworkEvents.userDeviceIndexFromProtocol(snapshot.getAttachment()), address, MessageStatus.fromCode(transferStatusMessage.getStatus()));
	}

	private void handleFileHash(Recipient recipient, byte[] payload, final QnUuid entryId) {
		FileHashMessage fileHashMessage = FileHashMessage.parseFrom(payload);
		TransferEntry transferEntry = findTransfer(entryId, recipient);
		if (transferEntry != null) {
			// The received hash is recorded whatever the state; only in state 11 is it compared
			// byte by byte with chunkHash, and only an exact match moves the entry to 12. A
			// mismatch leaves it at 11, and the entry is stored either way.
			transferEntry.fileInfo.finalHash = fileHashMessage.getFileHash();
			if (transferEntry.getState() == 11) {
				Assertions.assertNotNull(transferEntry.fileInfo.chunkHash);
				logger.debug("Expected vs. Received filehash: " + Arrays.bytesToString(transferEntry.fileInfo.finalHash) + "/" + Arrays.bytesToString(transferEntry.fileInfo.chunkHash));
				if (Arrays.equals(transferEntry.fileInfo.finalHash, transferEntry.fileInfo.chunkHash)) {
					transferEntry.setState(12);
				}
			}
			owner.storeMessage(transferEntry);
		}

	}

	private void handleTransferAbort(Recipient recipient, final QnUuid entryId) {
		TransferEntry transferEntry = findTransfer(entryId, recipient);
		// Unknown entries and entries already in state 14 are left untouched; any other state
		// becomes 15.
		if (transferEntry != null && transferEntry.getState() != 14) {
			transferEntry.setState(15);
			owner.storeMessage(transferEntry);
		}
	}

	/**
	 * Returns null both when nothing matches and when the match is not a TransferEntry, so callers
	 * skip the update.
	 */
	private TransferEntry findTransfer(QnUuid entryId, Recipient recipient) {
		CallRecordSink entry = findEntry(entryId, recipient);
		if (!(entry instanceof TransferEntry)) {
			return null;
		}
		return (TransferEntry) entry;
	}

	@Override
	public Event getTarget() {
		return eventListener;
	}

	@Override
	public void disconnect() {
		// nothing to do here
	}

	@Override
	protected String getEntryName() {
		return LocalizedStrings.getEntryFile();
	}

	@Override
	public void unregister() {
		// nothing to do here
	}

	@Override
	protected boolean checkAccess() {
		// Access is granted only when the base check passes and the delivery policy validates the
		// other participants. On a policy failure the formatted message is queued as text and
		// false is returned.
		if (super.checkAccess()) {

			FormattedMessage message = new FormattedMessage(null, getEntryName());
			if (!context.getDeliveryPolicy().validate(owner.getOtherParticipants(), message, context.getContactManager(), context.getCredentials())) {
				messageSink.queueText(message.format());
			} else {
				return true;
			}
		}
		return false;
	}

	private void storeIncomingFile(String msisdn, String filename, String contentType, String fileIdentifier) {
		int fileSize;
		try {
			// A null or empty filename makes the size come from the msisdn path instead. An
			// IOException reports that the file cannot be opened and returns before anything is
			// stored.
			if (filename == null || filename.length() == 0) {
				fileSize = (int) RawFile.sizeOf(msisdn);
			} else {
				fileSize = (int) RawFile.sizeOf(filename);
			}
		} catch (IOException e) {
			messageSink.queueText(LocalizedStrings.formatCannotOpenFile(msisdn));
			return;
		}

		// The limit depends on owner.needsAnnounce(); a file over it produces only a warning.
		if (fileSize > context.getSettingsManager().getFileLimit(owner.needsAnnounce())) {
			promptLowSpace(contentType);
		} else {
			long padding = fileSize;

			if (randomizePadding) {
				// The random addition is below max(128, 2% of the size). For 10000 bytes the bound
				// is 200, so the declared size falls between 10000 and 10199. For 1000 bytes the
				// bound is 128.
				final int maxPaddingSize = Math.max(128, (int) (fileSize * 0.02));
				padding += SecureRandom.getInstance().nextInt(maxPaddingSize);
			}

			TransferEntry entry = new TransferEntry(owner.getSession());
			entry.setTimestamp(new Date());
			entry.setParticipant(getLocalJid());
			QnUuid entryId = QnUuid.getInstance();
			entry.setPayload(new StoredItem(entryId, getConversation()));
			entry.setActive(true);
			// Every other participant starts in SENDING at the entry's own timestamp.
			for (Msisdn recipient : owner.getOtherParticipants()) {
				entry.setState(recipient, MessageStatus.SENDING, entry.getTimestamp());
			}

			// The padded value is the size declared for the upload, while fileSize is passed
			// separately as the real length.
			entry.fileInfo = new UploadItem(null,
					msisdn, // the filesource
					contentType, filename, padding // the difference is the padding
					, fileSize, // the actual file size
					0,
					UploadItem.toKeyCode(cipherKeyLength, 256), UploadItem.mapHashMode(cipherMode), null, null, null, null, (short) -1, -1L, -1L, -1, -1, 1,
					fileIdentifier);
			TokenRequest action = new TokenRequest(owner.getSession(), entryId);
			// begin and commit on the same store bracket both the entry write and the TokenRequest
			// enqueue.
			context.getHistory().begin("LocalStorage.db");
			owner.storeMessage(entry);
			context.getActionQueue().enqueue(action);
			context.getHistory().commit("LocalStorage.db");
		}
	}

	private void promptLowSpace(String data) {
		// The counter is incremented first, so the first prompt uses the single-file text and
		// later prompts include the count.
		++retryCount;
		// A content type starting with video/ selects the video wording.
		boolean movieFile = data.startsWith("video/");

		String size = FileSizeFormatter.formatBytes(context.getSettingsManager().getFileLimit(owner.needsAnnounce()), false);

		String warningTemplate;
		if (retryCount == 1) {
			warningTemplate = movieFile ? LocalizedStrings.formatCannotSendOneVideoLargerThan(size) : LocalizedStrings.formatCannotSendOneFileLargerThan(size);
		} else {
			warningTemplate = movieFile ? LocalizedStrings.formatCannotSendMoreVideoLargerThan(String.valueOf(retryCount), size) : LocalizedStrings.formatCannotSendMoreFilesLargerThan(String
					.valueOf(retryCount), size);
		}

		messageSink.sendRequest(LocalizedStrings.getWarning(), warningTemplate, LocalizedStrings.getOk(), null, new CommandListener() {
			@Override
			public void onToggle(boolean never) {
				// Resetting here makes the next oversized file start again with the single-file
				// wording.
				retryCount = 0;
			}
		});
	}

	private void requestDownloadFile(StoredItem item) {
		CallRecordSink entry = context.getHistory().findByObject(item);
		// The instanceof check below still guards the cast if the assertion does not stop
		// execution.
		Assertions.assertTrue(entry instanceof TransferEntry);
		if (entry instanceof TransferEntry) {
			TransferEntry payload = (TransferEntry) entry;
			// Only a state-4 entry advances to 9, and it is stored before the OfferAction is
			// enqueued. Any other state is logged and ignored, so a repeated response enqueues
			// nothing more.
			if (payload.fileInfo.state != 4) {
				logger.warn("Received requestDownloadFile for file not in ClickToDownload state. Ignoring. Current state: " + payload.fileInfo.state);
			} else {
				payload.fileInfo.state = 9;
				owner.storeMessage(payload);
				final OfferAction actionId = new OfferAction(owner.getSession(), item);
				context.getActionQueue().enqueue(actionId);
			}
		}
	}

	/**
	 * Looks up the handler registered for ChatEntryType.RECEIVED, casts it to FileTransferManager,
	 * and passes the item's uuid and location to its onFailed method.
	 */
	private void notifyFileReceived(StoredItem item) {
		((FileTransferManager) context.getSubscriptionRegistry().getHandlers().get(ChatEntryType.RECEIVED))
				.onFailed(item.getUuid(), item.getLocation());
	}

	private class TransferEventListener extends BaseEventListener implements EventVisitor {

		TransferEventListener(EventSource2 source) {
			super(source);
		}

		@Override
		public void visit(SmsEvent event) {
			if (checkAccess()) {
				// The event fields are used as the file source (from), the filename (to), the
				// content type (text) and the file identifier (description).
				storeIncomingFile(event.from, event.to, event.text, event.description);
			}
		}

		@Override
		public void visit(UpdateEvent event) {
		}

		@Override
		public void visit(FlagNotification event) {
			// Sets the flag that createFileLinkTransfer copies into each new entry's active state.
			ready = event.flag;

		}

		@Override
		public void visit(RequestEvent event) {
			notifyFileReceived(event.request);
		}

		@Override
		public void visit(ResponseEvent event) {
			requestDownloadFile(event.result);
		}

		@Override
		public void visit(StatusEvent event) {
			// ignored
		}
	}

}
