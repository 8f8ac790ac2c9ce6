/*
 * Keeps a table of chat entries for one conversation, keyed by event id, and moves each entry
 * through delivery states by exchanging CallEventMessages with participants. Incoming events enter
 * through applyEvent. An event with content is a state report, parsed into a PeerSequence and
 * applied to a known entry. An event without content creates or updates an entry through the
 * subclass hook applyMessage. Outgoing entries pass checkAccess and go out through sendUpdate or
 * sendRequest, and each sent event registers a SubscribeCallback or StateChangeCallback on the
 * owner's executor to record the outcome. Store callbacks update the seen, pending and deferred id
 * sets, which decide when entries are stored, answered, retried or dropped.
 */
package com.evralin.chat.persistent;

import com.evralin.debug.assertions.Assertions;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.engine2.ApplicationContext;
import com.evralin.chat.factory.MessageHandler;
import com.evralin.contacts.Contact;
import com.evralin.contacts.ContactManager;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.conversation.event.EventGroup;
import com.evralin.sync.ResultListener;
import com.evralin.sync.StoredItem;
import com.evralin.sync.CommandTarget;
import com.evralin.sync.QueryHandle;
import com.evralin.core.commands.CommandDispatcher;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.message.CallEventMessage;
import com.evralin.network.message.DataBlock;
import com.evralin.network.message.Handle;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.Arrays;
import com.evralin.utils.Encodings;
import com.evralin.utils.FormattedMessage;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.OrderedSet;
import com.evralin.utils.QnUuid;
import com.evralin.utils.logger.Logger;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class AbstractSubscription extends ChatSessionBase implements SubscriptionListener, RoomSession, ResultListener {
	private final static Logger logger; static { logger = Logger.getClassLogger(AbstractSubscription.class); };

	/**
	 * buildRequest uses the bytes of this string as the content of a status-2 request; every other
	 * status sends its int encoding instead.
	 */
	public static String unknownKey = "UnknownKey";
	
	/**
	 * Maps QnUuid event ids to ChatSession entries. registerEntry fills it and removeEntry empties
	 * it, and getEntries hands out this same table.
	 */
	protected final Hashtable entries;
	protected ApplicationContext session;
	protected ContactManager entryRegistry;
	protected CommandDispatcher errorReporter;
	protected final ChatEntryType host;
	protected MessageHandler dispatcher;
	/**
	 * While false, scheduleRetry sends nothing; it changes only through setEnabled.
	 */
	private boolean enabled;
	/**
	 * Lets applyVisibility mark newly received entries active even when they are not from the
	 * local user.
	 */
	protected boolean alwaysVisible;

	private QueryHandle registration;
	/**
	 * Kept so that unregister can remove the same listener object that the constructor added to
	 * registration.
	 */
	private CommandTarget listener;
	/**
	 * Ids of received entries owned by others that still need a reply; onRecordSaved clears each
	 * id once and calls scheduleRetry for it.
	 */
	private final ObjectSet pendingIds;
	/**
	 * Ids whose send or reply must wait; flushDeferred retries them, and removeEntry drops an id
	 * along with its entry.
	 */
	private OrderedSet deferredIds;
	/**
	 * Ids the store reported as removed, or ids that belonged to a removed account; onRemove
	 * stores such an entry only if it resolves for the local user.
	 */
	private final ObjectSet seenIds;
	/**
	 * Pre-incremented in registerEntry, so the first registered entry gets sequence 1.
	 */
	private int sequenceNumber;
	/**
	 * Makes sendUpdate use owner.dispatch instead of owner.send; it can change only through
	 * configure.
	 */
	protected boolean useFastPath;
	/**
	 * Chooses the state that SubscribeCallback.onAck records: SENT when true, ACKNOWLEDGED when
	 * false.
	 */
	protected boolean notifyOnSuccess;

	public AbstractSubscription(ApplicationContext session, Conversation owner, ChatEntryType host) {
		super(owner);
		this.entries = new Hashtable();
		this.pendingIds = new ObjectSet();
		this.deferredIds = new OrderedSet();
		this.seenIds = new ObjectSet();
		this.sequenceNumber = 0;
		this.useFastPath = false;
		this.notifyOnSuccess = true;

		this.session = session;
		this.entryRegistry = session.getContactManager();
		this.errorReporter = session.getCache();
		this.host = host;
		this.dispatcher = session.getDeliveryPolicy().createHandler(session, owner, this);
		this.enabled = true;
		// createHandle reads session, owner and host, so this call must follow their assignment;
		// the listener wraps this object on the session thread.
		this.registration = createHandle();
		this.listener = new CommandTarget(session.getThread(), this);
		this.registration.addListener(listener);
	}

	@Override
	public void unregister() {
		this.registration.removeListener(listener);
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	/**
	 * Suspended conversations drop the event without calling completeEvent. Non-empty content
	 * marks a state report for an existing entry, and empty content carries the entry itself.
	 */
	@Override
	public void applyEvent(QnUuid participant, CallEventMessage request) throws MalformedMsisdnException {
		if(isSuspended()) return;
		if(request.getContent() != null && request.getContent().length != 0) {
			parseRequest(request);
		} else {
			processRequest(request);
		}
		// Reached only when neither branch threw, so a MalformedMsisdnException leaves the
		// participant's event uncompleted.
		this.owner.completeEvent(participant);
	}

	/**
	 * Tags an owner-created event with this host's category, puts the id bytes in extra and sets
	 * the same id as the snapshot origin. A null recipient leaves the owner field unset.
	 */
	protected CallEventMessage buildNotification(Date date, QnUuid id, Msisdn recipient) {
		CallEventMessage event = owner.createEvent(date, recipient);
		event.setCategory(this.host.toCode());
		if(recipient != null) event.setOwner(NetworkEvents.msisdnToProtocol(recipient));
		event.setExtra(id.toByteArray());
		SnapshotMessage msg = NetworkEvents.extractMessage(event);
		msg.setOrigin(NetworkEvents.uuidToProtocol(id));
		msg.setAttachment(NetworkEvents.userDeviceIndexToProtocol(getConversation()));
		NetworkEvents.attachMessage(event, msg);
		return event;
	}
	
	/**
	 * Reuses the entry stored under id, or creates one through the subclass and registers it,
	 * which also assigns the next sequence number.
	 */
	private ChatSession getOrCreateEntry(QnUuid id, Recipient recipient) {
		ChatSession result;
		if(this.entries.containsKey(id)) {
			result = (ChatSession)this.entries.get(id);
		} else {
			result = createEntry();
			registerEntry(id, recipient, result);
		}
		return result;
	}

	protected abstract ChatSession createEntry();

	protected abstract void applyMessage(ChatSession entry, CallEventMessage message) throws MalformedMsisdnException;
	
	/**
	 * Replaces any entry already stored under the same id. For example, with sequenceNumber at 3,
	 * the new StoredItem gets sequence 4 and the counter stays at 4.
	 */
	protected void registerEntry(QnUuid id, Recipient recipient, ChatSession entry) {
		entry.setPayload(new StoredItem(0, id, ++this.sequenceNumber, recipient));
		this.entries.put(id, entry);
	}

	/**
	 * True only for a known entry that reports isOpen. processRequest reads this before
	 * applyMessage, so an entry's first arrival counts as not active.
	 */
	protected boolean isActive(QnUuid id) {
		ChatSession entry = (ChatSession)this.entries.get(id);
		return entry != null && entry.isOpen();
	}

	/**
	 * Only changes entries that were not active before this message; such an entry becomes active
	 * when the local user sent it or when alwaysVisible is set.
	 */
	protected void applyVisibility(ChatSession entry, CallEventMessage message, boolean active) {
		if(!active) entry.setActive(entry.isFrom(getLocalJid()) || (this.alwaysVisible || false));
	}

	/**
	 * Returns true without sending when the id is unknown or the owner is not active for the local
	 * user, and true after a send. It returns false only when checkAccess refuses, which
	 * refreshEntry uses to defer the id. warnNotVisible both enables the error text and restamps
	 * the entry with the current time.
	 */
	public boolean tryUnsubscribe(QnUuid missedId, boolean warnNotVisible) {
		ChatSession entry = (ChatSession)this.entries.get(missedId);
		if(entry == null || !entry.isOwnerActive(owner.getLocalUser())) return true;
		if(!checkAccess(this.owner.getOtherParticipants(), warnNotVisible)) return false;
		if(warnNotVisible) entry.setTimestamp(new Date());
		onEntryChanged(entry, true);
		return true;
	}

	/**
	 * Skips the entry's sender. A non-empty exclude array limits the change to participants whose
	 * known state appears in it, and an empty array changes every other participant. For example,
	 * processRequest passes SENDING and UNKNOWN, so a participant in any other state keeps it.
	 */
	protected void notifyOthers(ChatSession entry, MessageStatus[] exclude, MessageStatus state) {
		for(Enumeration it = this.owner.getParticipants().elements(); it.hasMoreElements();) {
			Msisdn jid = (Msisdn)it.nextElement();
			if(jid.equals(entry.getSender())) continue;
			MessageStatus knownState = entry.stateOf(jid);
			if(exclude.length != 0 && !Arrays.contains(exclude, knownState)) continue;
			setRecipientState(entry, jid, state, entry.getTimestamp());
		}
	}

	/**
	 * Returns true only when no one-to-one block applies, the contact check passes, the delivery
	 * policy validates the recipients and the conversation is not suspended. Each refusal queues a
	 * localized text only when errorIfBlocked is set.
	 */
	protected boolean checkAccess(Msisdn[] jids, boolean errorIfBlocked) {
		boolean result = false;
		if(this.owner.hasBlockedParticipant() && !this.owner.hasGroupInfo()) {
			if(errorIfBlocked) this.errorReporter.queueText(LocalizedStrings.formatCannotSendEntryToBlockedContact(getEntryName()));
		} else {
			if(!this.owner.hasGroupInfo() && !FeatureList.getInstance().getSocial().isContactsSync()) {
				// Without group info the conversation is one-to-one, so exactly one recipient is
				// expected.
				Assertions.assertEquals(1, jids.length);
				Contact contact = this.session.getContactManager().getContact(jids[0]);
				// A missing, hidden or unconfirmed contact refuses the send before the delivery
				// policy is consulted.
				if(contact == null || contact.isHidden() || contact.isUnconfirmed()) {
					if(errorIfBlocked) this.errorReporter.queueText(LocalizedStrings.formatCannotSendEntryToNotConfirmedContact(getEntryName()));
					return result;
				}
			}
			// errorMsg is handed to validate, and its formatted text is queued when validation
			// fails.
			FormattedMessage errorMsg = new FormattedMessage(null, getEntryName());
			if(!this.session.getDeliveryPolicy().validate(jids, errorMsg, this.session.getContactManager(), this.session.getCredentials())) {
				if(errorIfBlocked) this.errorReporter.queueText(errorMsg.format());
			} else if(isSuspended()) {
				if(errorIfBlocked) {
					String message = LocalizedStrings.formatCannotSendEntryToInactiveConversationInvite(LocalizedStrings.getEntryMessage());
					this.errorReporter.queueText(message);
				}
			} else result = true;
		}
		return result;
	}

	public void onEntryChanged(ChatSession entry, boolean silent) {
		// Nothing is sent while suspended; both branches then send to the result of resolveUser.
		if(isSuspended()) return;
		if(this.useFastPath) {
			Msisdn recipient = resolveUser();
			sendUpdate(entry, recipient);
		} else dispatchEntry(entry);
	}
	
	public void dispatchEntry(ChatSession entry) {
		Msisdn recipient = resolveUser();
		sendUpdate(entry, recipient);
	}
	
	/**
	 * A null participant means every other participant. Targets are marked SENDING before
	 * onRemove, so the stored entry can carry that state before the event goes out. The callback
	 * is registered only when the owner returns an event id.
	 */
	public void sendUpdate(ChatSession entry, Msisdn participant) {
		if(participant != null) {
			setRecipientState(entry, participant, MessageStatus.SENDING, new Date());
		} else {
			Msisdn[] recipients = this.owner.getOtherParticipants();
			for(int i = 0; i < recipients.length; i++) {
				setRecipientState(entry, recipients[i], MessageStatus.SENDING, new Date());
			}
		}
		onRemove(entry);
		CallEventMessage event = buildMessage(entry, participant);
		QnUuid eventId;
		if(this.useFastPath) eventId = this.owner.dispatch(event);
		else eventId = this.owner.send(event);
		if(eventId != null) this.owner.getExecutor().register(eventId, new SubscribeCallback(this, entry, participant));
	}

	protected abstract CallEventMessage buildMessage(ChatSession entry, Msisdn recipient);
	
	/**
	 * Queues the id for flushDeferred only when the dispatcher can handle the entry for the local
	 * user; the entry is stored either way.
	 */
	protected void markDeferred(ChatSession entry, Msisdn recipient) {
		if(canNotify(entry, this.owner.getLocalUser()))
			this.deferredIds.add(entry.getId());
		onRemove(entry);
	}
	
	@Override
	public void onUpdate(ChatSession entry) {
		entry.updateOthers(MessageStatus.FAILED, new Date());
		onRemove(entry);
	}

	/**
	 * Requires an event id in extra, then reuses or creates the entry. isActive is read before
	 * applyMessage, so the timestamp and visibility come from the message only on first
	 * activation. For an entry not owned by the local user, participants at SENDING or UNKNOWN
	 * become SENT, and the id goes to pendingIds so that onRecordSaved later sends the reply.
	 */
	private void processRequest(CallEventMessage message) throws MalformedMsisdnException {
		Connection.requireMemberNonNull(message, "eventId", message.getExtra());
		QnUuid id;
		id = QnUuid.fromBytesChecked(message.getExtra());
		boolean active = isActive(id);
		Msisdn author = NetworkEvents.msisdnFromProtocol(message.getSource());
		Msisdn participant = NetworkEvents.msisdnFromProtocol(message.getSource());
		ChatSession entry = getOrCreateEntry(id, new Recipient(participant));
		entry.setParticipant(author);
		applyMessage(entry, message);
		if(!active) entry.setTimestamp(NetworkEvents.dateFromTimestamp(message.getTimestamp()));
		applyVisibility(entry, message, active);
		if(!entry.isOwner(getLocalJid())) {
			notifyOthers(entry, new MessageStatus[] { MessageStatus.SENDING, MessageStatus.UNKNOWN }, MessageStatus.SENT);
			this.pendingIds.add(id);
		}
		onRemove(entry);
	}

	/**
	 * Sends status 9 back to the sender, but not when disabled, when the local user owns the
	 * entry, or when the sender has already acknowledged.
	 */
	protected void scheduleRetry(ChatSession entry) {
		if(!this.enabled || entry.isOwner(getLocalJid()) || entry.isAcknowledged(entry.getSender())) return;
		sendStateChange(9, entry.getId(), entry);
	}

	/**
	 * Status 2 puts the unknownKey bytes in content and any other status puts its int encoding
	 * there, while the snapshot chunk always holds the int. The timestamp is read once and reused
	 * for the snapshot stamp, so both agree. A null recipient leaves owner unset.
	 */
	CallEventMessage buildRequest(int status, QnUuid eventId, Msisdn recipient) {
		CallEventMessage result = new CallEventMessage();
		result.setCategory(this.host.toCode());
		result.setTimestamp(NetworkEvents.currentTimestamp());
		Handle h = new Handle();
		h.setName(this.owner.getLocalUser().toString());
		result.setSender(h);
		if(recipient != null) result.setOwner(NetworkEvents.msisdnToProtocol(recipient));
		result.setConversation(NetworkEvents.conversationIdToProtocol(this.owner.getSession()));
		if(status == 2) result.setContent(this.unknownKey.getBytes());
		else result.setContent(Encodings.intToBytes(status));
		result.setExtra(eventId.toByteArray());
		result.setPriority(0);
		result.setPayload(new byte[0]);
		result.setFlags(0);
		result.setActive(true);
		SnapshotMessage originational = new SnapshotMessage();
		originational.setKey(result.getConversation());
		originational.setStamp(NetworkEvents.bigTimestampFromDate(NetworkEvents.dateFromTimestamp(result.getTimestamp())));
		DataBlock block = new DataBlock();
		block.setChunk(Encodings.intToBytes(status));
		originational.setDetail(block);
		originational.setOrigin(NetworkEvents.uuidToProtocol(eventId));
		NetworkEvents.attachMessage(result, originational);
		return result;
	}

	public void sendStateChange(int status, QnUuid eventId, ChatSession entry) {
		sendRequest(status, eventId, entry, entry.getSender());
	}

	/**
	 * With exactly two participants this returns the other one; any other count returns null,
	 * which sendUpdate treats as all other participants.
	 */
	private Msisdn resolveUser() {
		return this.owner.getParticipants().size() == 2 ? this.owner.getOtherParticipant() : null;
	}

	/**
	 * Extracts the snapshot attached by buildRequest, sets the device index of the entry's author
	 * on it and attaches it again. A StateChangeCallback then tracks the reply under the returned
	 * request id.
	 */
	public void sendRequest(int status, QnUuid eventId, ChatSession entry, Msisdn recipient) {
		CallEventMessage result = buildRequest(status, eventId, recipient);
		SnapshotMessage originational = NetworkEvents.extractMessage(result);
		Assertions.assertNotNull(originational);
		originational.setAttachment(NetworkEvents.userDeviceIndexToProtocol(entry.getAuthor()));
		NetworkEvents.attachMessage(result, originational);
		QnUuid requestId = this.owner.send(result);
		this.owner.getExecutor().register(requestId, new StateChangeCallback(this, entry, status));
	}

	/**
	 * Only content-less messages are answered. The status-2 reply goes back to the message's
	 * source with its avatar, and the incoming message is stored in history before the reply is
	 * sent.
	 */
	public void onSequenceRequested(CallEventMessage message) throws MalformedMsisdnException {
		if(message.getContent() != null && message.getContent().length != 0) return;
		CallEventMessage reply = buildRequest(2, QnUuid.fromBytesChecked(message.getExtra()), null);
		SnapshotMessage originational = NetworkEvents.extractMessage(reply);
		Assertions.assertNotNull(originational);
		originational.setAttachment(NetworkEvents.userDeviceIndexToProtocol(new Recipient(NetworkEvents.msisdnFromProtocol(message.getSource()))));
		NetworkEvents.attachMessage(reply, originational);
		reply.setAvatar(message.getAvatar());
		reply.setOwner(message.getSource());
		this.session.getHistory().storeNetworkEntry(message);
		this.owner.send(reply);
	}

	/**
	 * Reads the sequence from content first and then the id; a bad uuid is rethrown as
	 * MalformedMsisdnException, so callers handle a single exception type.
	 */
	void parseEventId(CallEventMessage message, PeerSequence info) throws MalformedMsisdnException {
		info.sequence = Encodings.readInt(message.getContent());
		try {
			Connection.requireMemberNonNull(message, "eventId", message.getExtra());
			info.uuid = QnUuid.fromBytes(message.getExtra());
		} catch (MalformedUuidException e) {
			throw new MalformedMsisdnException("Bad event ID.", e);
		}
	}

	void parseRequest(CallEventMessage message) throws MalformedMsisdnException {
		PeerSequence info = new PeerSequence();
		parseEventId(message, info);
		applyParsed(message, info);
	}

	/**
	 * Unknown ids are ignored. Sequence 7, and reports whose source equals the conversation field,
	 * change no state; otherwise the source gets the state whose code is the sequence. The entry
	 * is stored only while it is open.
	 */
	public void applyParsed(CallEventMessage message, PeerSequence info)
			throws MalformedMsisdnException {
		ChatSession entry = (ChatSession)this.entries.get(info.uuid);
		if(entry != null) {
			Msisdn initiator = NetworkEvents.msisdnFromProtocol(message.getSource());
			if(info.sequence != 7 && !initiator.equals(this.conversation)) setRecipientState(entry, initiator, MessageStatus.fromCode(info.sequence), NetworkEvents.dateFromTimestamp(message.getTimestamp()));
			if(entry.isOpen()) onRemove(entry);
		}
	}

	/**
	 * Leaves the entry in place unless it is visible to the local user; otherwise it drops the id
	 * from both the deferred queue and the table.
	 */
	public void removeEntry(ChatSession entry) {
		if(!entry.isVisibleTo(getLocalJid())) return;
		this.deferredIds.remove(entry.getId());
		this.entries.remove(entry.getId());
	}
	
	protected boolean canNotify(ChatSession entry, Msisdn recipient) {
		return this.dispatcher.canHandle(entry, recipient);
	};

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void disconnect() {
		this.dispatcher.release();
	}

	@Override
	public void onRemove(ChatSession entry) {
		// tryResolve is evaluated first on every call. The entry is stored when it resolves for
		// the local user, or when its id is not in seenIds.
		if(entry.tryResolve(getLocalJid()) || !this.seenIds.contains(entry.getId())) this.owner.storeMessage(entry);
	}

	protected abstract String getEntryName();

	public QueryHandle createHandle() {
		// The handle covers this conversation and only this subscription's entry type.
		return this.session.getHistory().getOrCreateHandle(this.owner.getSession(), new ChatEntryType[] { this.host });
	}
	
	@Override
	public void onItemsAdded(StoredItem[] items) {
		// Items whose ids are not in the table are skipped.
		for(int i = 0; i < items.length; i++) {
			ChatSession entry = (ChatSession)this.entries.get(items[i].getUuid());
			if(entry != null) entry.setActive(true);
		}
	}

	@Override
	public void onItemsRemoved(StoredItem[] items) {
		for(int i = 0; i < items.length; i++) this.seenIds.add(items[i].getUuid());
	}

	@Override
	public void onAccountRemoved(ConversationId[] sessions, ChatEntryType[] roomTypes) {
		Assertions.assertTrue(Arrays.contains(sessions, this.owner.getSession()));
		Assertions.assertTrue(Arrays.contains(roomTypes, this.host));
		// Every current id becomes seen, while the entries themselves stay in the table.
		for(Enumeration keys = this.entries.keys(); keys.hasMoreElements();) this.seenIds.add(keys.nextElement());
	}

	@Override
	public void onAccountChanged(ConversationId[] conversations, ChatEntryType[] types) {
		// Reactivates every held entry, whatever conversations and types the notice names.
		Enumeration keys = this.entries.elements();
		while(keys.hasMoreElements()) {
			ChatSession entry = (ChatSession)keys.nextElement();
			entry.setActive(true);
		}
	}

	@Override
	public void onEventsSaved(EventGroup[] events) {}

	@Override
	public void onEventSaved(EventGroup event) {}

	@Override
	public void onSyncComplete() {}

	@Override
	public void onRecordsSaved(CallRecordSink[] events, boolean isNew) {}

	@Override
	public void onRecordSaved(CallRecordSink raw, boolean isNew) {
		// For a known entry, a pending id is cleared once and answered through scheduleRetry, and
		// then removeEntry runs. The warning fires for a record from the local user that is
		// reported as not new.
		ChatSession entry = (ChatSession)this.entries.get(raw.getId());
		if(entry != null) {
			if(this.pendingIds.contains(raw.getId())) {
				this.pendingIds.remove(raw.getId());
				scheduleRetry(entry);
			}
			removeEntry(entry);
		}
		if(!isNew && raw.isFrom(getLocalJid())) logger.warn("Notified about new event.");
	}

	@Override
	public Hashtable getEntries() {
		// Returns the table itself, so callers see and can change its live contents.
		return this.entries;
	}

	@Override
	public void applyState(ChatSession entry, Msisdn recipient, MessageStatus state, Date date) {
		entry.updateState(recipient, state, date);
	}

	@Override
	public void setRecipientState(ChatSession entry, Msisdn recipient, MessageStatus state, Date date) {
		entry.setState(recipient, state, date);
	}

	public void applyStateToAll(ChatSession entry, Msisdn[] recipients, MessageStatus state, Date date) {
		for(int i = 0; i < recipients.length; i++) setRecipientState(entry, recipients[i], state, date);
	}

	@Override
	public void applyUpdate(CallRecordSink record) {
		// The record must be a ChatSession. It is registered with a fresh sequence number, and
		// refreshEntry then checks it for a pending send or reply.
		ChatSession entry = (ChatSession)record;
		registerEntry(entry.getId(), entry.getAuthor(), entry);
		refreshEntry(entry);
	}

	@Override
	public void flushDeferred() {
		// An empty set is swapped in first, so ids that refreshEntry defers again land in the new
		// set rather than the one being enumerated. Ids no longer in the table are dropped.
		OrderedSet snapshot = this.deferredIds;
		this.deferredIds = new OrderedSet();
		for(Enumeration enumeration = snapshot.elements(); enumeration.hasMoreElements();) {
			QnUuid id = (QnUuid)enumeration.nextElement();
			ChatSession entry = (ChatSession)this.entries.get(id);
			if(entry != null) refreshEntry(entry);
		}
	}

	private void refreshEntry(ChatSession entry) {
		// Own entries not yet ready are resent through tryUnsubscribe and deferred if checkAccess
		// refuses. Others' entries not yet ready get a scheduleRetry reply when the policy
		// validates the sender, and are deferred otherwise.
		Msisdn localUser = this.owner.getLocalUser();
		if(entry.isFrom(localUser)) {
			if(canNotify(entry, localUser) && !entry.isReady(localUser)) if(!tryUnsubscribe(entry.getId(), false)) this.deferredIds.add(entry.getId());
		} else if(!entry.isReady(localUser)) {
			if(this.session.getDeliveryPolicy().validate(new Msisdn[] { entry.getSender() }, new FormattedMessage(null, getEntryName()), this.entryRegistry, this.session.getCredentials()))
				scheduleRetry(entry);
			else
				this.deferredIds.add(entry.getId());
		}
	}

	protected boolean isSuspended() {
		// a group conversation is suspended once the local user is no longer in it or is alone there
		if(this.owner.hasGroupInfo())
			return !this.owner.participants.contains(owner.getLocalUser()) || this.owner.participants.size() <= 1;
		// In a one-to-one conversation suspension follows the contact's flag, except while the
		// owner's event monitor is pending. An unknown contact never suspends the conversation.
		Contact contact = this.entryRegistry.getContact(this.owner.getOtherParticipant());
		return contact != null && contact.isSuspended() && !this.owner.getEventMonitor().isPending();
	}

	protected int getSequence() {
		// 0 until the first registerEntry, then the last sequence handed out.
		return this.sequenceNumber;
	}

	/**
	 * Both flags keep their constructor defaults, fast path off and notifyOnSuccess on, unless the
	 * chat feature is enabled.
	 */
	protected void configure(boolean fastPath, boolean optimisticRendering) {
		if(FeatureList.getInstance().getChat().isEnabled()) this.useFastPath = fastPath;
		if(FeatureList.getInstance().getChat().isEnabled()) this.notifyOnSuccess = optimisticRendering;
	}
}
