/*
 * Keeps one Conversation per ConversationId in a table, creating two-party or group conversations
 * on demand and routing network events, decrypted events and incoming SMS to the right one.
 * Lookups try the table first, then the sender's or peer's pair, then the stored history. The
 * listeners built in the constructor reach the private state through the package-level static
 * accessors. startSync attaches the network listener, and unregister detaches it and unregisters
 * every conversation. Stored incomplete events need loadIncompleteEvents to run before
 * resumeIncompleteConversations.
 */
package com.evralin.chat.persistent;

import com.evralin.engine2.ApplicationContext;
import com.evralin.d.callbacks.ResponseRouter;
import com.evralin.d.callbacks.TimeoutManager;
import com.evralin.messaging.codec.IncomingSms;
import com.evralin.messaging.codec.IntegrityException;
import com.evralin.messaging.codec.PayloadReplayException;
import com.evralin.messaging.codec.SecureSmsHandler;
import com.evralin.messaging.codec.SmsCodec;
import com.evralin.messaging.codec.SmsPayloadFormat;
import com.evralin.messaging.codec.UnknownVersionException;
import com.evralin.contacts.Contact;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.conversation.event.EventGroup;
import com.evralin.keyagreement.KeyAgreementManager2;
import com.evralin.keyagreement.KeyExchangeData;
import com.evralin.keyexchange.ProtocolFactoryAdapter;
import com.evralin.core.commands.CommandDispatcher;
import com.evralin.debug.assertions.Assertions;
import com.evralin.events.BaseConversation;
import com.evralin.events.Event;
import com.evralin.events.EventSender;
import com.evralin.events.EventSource2;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.NotificationMessage;
import com.evralin.network.message.CallEventMessage;
import com.evralin.network.message.Handle;
import com.evralin.network.message.PacketInfo;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.security.CipherException;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.Arrays;
import com.evralin.utils.BaseListIterator;
import com.evralin.utils.Encodings;
import com.evralin.utils.List;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.QnUuid;
import com.evralin.utils.datastorage.SecureStorage;
import com.evralin.utils.logger.Logger;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Manager and subscription registry for chat conversations. The private lookup and dispatch
 * methods share the conversations table, and any conversation they create is announced to
 * listeners through fire.
 */
public class ConversationManager extends BaseConversation implements SubscriptionRegistry {
    private static final Logger log = Logger.getClassLogger(ConversationManager.class);
    /**
     * Outgoing packets, events, subscriptions and key requests all go through this connection.
     */
    private final Connection network;
    private final KeyAgreementManager2 keyStore;
    private final CommandDispatcher ui;
    private final TimeoutManager progressReporter;
    private final ResponseRouter keyManager;
    /**
     * Maps ConversationId to Conversation, or to ChatEntry when key agreement is secure.
     * createConversation checks containsKey first, so each id holds a single instance.
     */
    private Hashtable conversations = new Hashtable();
    /**
     * Maps ChatEntryType to SessionManager. put replaces, so a later registration for the same
     * type overrides an earlier one.
     */
    private Hashtable handlers = new Hashtable();
    /**
     * Maps the request id of a group creation to the Msisdn array it was asked for. It is filled
     * by startConversation and read through getPendingRecipients.
     */
    private Hashtable pendingRecipients = new Hashtable();
    /**
     * Addresses for which a newly created two-party conversation has its event monitor marked
     * pending.
     */
    private ObjectSet knownContacts = new ObjectSet();
    private MembershipEventListener eventListener;
    private SessionResetHandler settingsListener;
    private ServerMessageHandler networkListener;
    private ServiceEventCallback observer;
    private ConversationRequestHandler notifier;
    private ConversationStateDispatcher sessionListener;
    /**
     * One-shot listener: createConversation attaches it to the next conversation it builds and
     * then clears it.
     */
    private Event pendingEvent;
    /**
     * Both fields are non-null only between loadIncompleteEvents and
     * resumeIncompleteConversations.
     */
    private ObjectSet incompleteConversations = null;
    private Vector incompleteEvents = null;
    final ApplicationContext session;

    /**
     * Wires the contact and credential listeners first, then copies the initial handlers, then
     * adds the key-exchange handler, then builds the network, request and state listeners. The
     * network listener is not attached to the connection until startSync.
     */
    public ConversationManager(ApplicationContext context, Connection connection, EventSource2 eventSource, Hashtable initialHandlers) {
        this.session = context;
        this.network = connection;
        this.keyStore = context.getKeyAgreementManager();
        this.eventListener = new MembershipEventListener(this, eventSource);
        context.getContactManager().addListener(this.eventListener);
        this.settingsListener = new SessionResetHandler(this, eventSource);
        context.getCredentials().addListener(this.settingsListener);
        // Each initial handler goes through registerHandler, so it lands in the same table that
        // later registrations overwrite.
        Enumeration types = initialHandlers.keys();

        ChatEntryType type;
        while (types.hasMoreElements()) {
            type = (ChatEntryType) types.nextElement();
            this.registerHandler(type, (SessionManager) initialHandlers.get(type));
        }

        // Outside legacy mode, this adapter is registered after the initial handlers, so it
        // replaces any SENT handler passed in initialHandlers.
        if (!FeatureList.getInstance().getFeatureSettings().isLegacyModeEnabled()) {
            ProtocolFactoryAdapter keyExchangeSetup = new ProtocolFactoryAdapter();
            keyExchangeSetup.removeGroup(context);
            this.registerHandler(ChatEntryType.SENT, keyExchangeSetup);
        }

        this.networkListener = new ServerMessageHandler(this, eventSource);
        this.notifier = new ConversationRequestHandler(this, eventSource);
        this.ui = context.getCache();
        this.progressReporter = context.getTimeoutManager();
        // The response router shares the timeout manager with progressReporter, so request
        // progress and response timeouts are tracked in one place.
        this.keyManager = new ResponseRouter(connection, this.progressReporter, eventSource);
        this.sessionListener = new ConversationStateDispatcher(this, context.getThread());
        // In legacy mode the state dispatcher also hears key-agreement changes. It is registered
        // with the state handler in every mode.
        if (FeatureList.getInstance().getFeatureSettings().isLegacyModeEnabled()) {
            context.getKeyAgreementManager().addListener(this.sessionListener);
        }

        ((EventSender) context.getStateHandler()).addListener(this.sessionListener);
    }

    /**
     * Detaches the network listener added by startSync and the credential listener added by the
     * constructor, stops both, and then unregisters each conversation in the table.
     */
    public void unregister() {
        this.network.removeMessageListener(this.networkListener);
        this.network.removeStateListener(this.networkListener);
        this.networkListener.stop2();
        this.session.getCredentials().removeListener(this.settingsListener);
        this.settingsListener.stop2();
        Enumeration conversationsEnum = this.conversations.elements();

        while (conversationsEnum.hasMoreElements()) {
            ((Conversation) conversationsEnum.nextElement()).unregister();
        }

    }

    /**
     * Returns the request handler as the event target of this manager.
     */
    @Override
    public Event getTarget() {
        return this.notifier;
    }

    /**
     * Replaces any handler already registered for the type.
     */
    public void registerHandler(ChatEntryType type, SessionManager handler) {
        this.handlers.put(type, handler);
    }

    /**
     * Returns the live table itself, so changes made by a caller affect the routing of register.
     */
    @Override
    public Hashtable getHandlers() {
        return this.handlers;
    }

    /**
     * Returns null when no handler is registered for the type.
     */
    public SessionManager getHandler(ChatEntryType type) {
        return (SessionManager) this.handlers.get(type);
    }

    // Package access for the manager's listeners (ServerMessageHandler, SessionResetHandler,
    // MembershipEventListener).
    static Hashtable getConversations(ConversationManager m) { return m.conversations; }
    static Hashtable getPendingRecipients(ConversationManager m) { return m.pendingRecipients; }
    static TimeoutManager getProgressReporter(ConversationManager m) { return m.progressReporter; }
    static CommandDispatcher getUi(ConversationManager m) { return m.ui; }
    /**
     * Fires a LeaveRequest carrying the request id, which is how listeners report that a request
     * failed.
     */
    static void notifyFailureOf(ConversationManager m, QnUuid requestId) { m.notifyFailure(requestId); }
    /**
     * This overload forwards to unmuteForContact, which clears the announcing flag on that
     * contact's two-party conversations.
     */
    static void notifyFailureOf(ConversationManager m, Contact contact) { m.unmuteForContact(contact); }
    static void loadIncompleteEventsOf(ConversationManager m) { m.loadIncompleteEvents(); }
    static Conversation mergeConversationOf(ConversationManager m, ConversationId conversationId, Vector participants, com.evralin.recipient.Contact groupInfo, QnUuid requestId, boolean muted) { return m.mergeConversation(conversationId, participants, groupInfo, requestId, muted); }
    /**
     * Each of these forwards to a private dispatch method, so listeners can route inbound traffic
     * without direct access to the table.
     */
    static void handleDeliveryEvent(ConversationManager m, NotificationMessage notification, SnapshotMessage snapshot) throws MalformedMsisdnException { m.dispatchDelivery(notification, snapshot); }
    static void handleOutgoingEvent(ConversationManager m, QnUuid requestId, CallEventMessage event) throws MalformedMsisdnException { m.dispatchOutgoingEvent(requestId, event); }
    static void handleConversationUpdate(ConversationManager m, ConversationId conversationId, PacketInfo packet) throws MalformedMsisdnException { m.applyConversationUpdate(conversationId, packet); }

    /**
     * Linear scan over every conversation, group ones included. It returns an empty vector when
     * the address is in none.
     */
    private Vector findConversationsWith(Msisdn address) {
        Vector result = new Vector();
        Enumeration conversationsEnum = this.conversations.elements();

        while (conversationsEnum.hasMoreElements()) {
            Conversation conversation = (Conversation) conversationsEnum.nextElement();
            if (conversation.getParticipants().contains(address)) {
                result.addElement(conversation);
            }
        }

        return result;
    }

    /**
     * Requires exactly two addresses, one of which is the local address. An existing conversation
     * is returned unchanged and no event is fired for it.
     */
    private Conversation getOrCreateConversation(Msisdn[] addresses, boolean muted) {
        Assertions.assertEquals(2, addresses.length);
        Assertions.assertTrue(addresses[0].equals(this.getLocalAddress()) || addresses[1].equals(this.getLocalAddress()));
        ConversationId conversationId = new ConversationId(addresses);
        Conversation conversation;
        if (this.conversations.containsKey(conversationId)) {
            conversation = (Conversation) this.conversations.get(conversationId);
        } else {
            // Kind 0 marks a two-party conversation, and createConversation deletes any stored
            // history item for the id in that case.
            conversation = this.createConversation(conversationId, 0, null, null, muted);
            conversation.addParticipantPersisted(addresses[0]);
            conversation.addParticipantPersisted(addresses[1]);
            // If either party is in knownContacts, the new conversation's event monitor is marked
            // pending.
            if (this.knownContacts.contains(addresses[0]) || this.knownContacts.contains(addresses[1])) {
                conversation.getEventMonitor().markPending();
            }

            // The membership update is fired only on creation, with a null request id because
            // nothing asked for it.
            this.fire(new MembershipUpdate(conversation, conversation.getParticipantIds(), null));
        }

        return conversation;
    }

    /**
     * Brings a group conversation's membership into line with the given list. Example: current
     * {A,B,C} and wanted [B,C,D] removes A and adds D. A new conversation is created as kind 1 and
     * announced with the request id. Both paths store the participant ids to history and tell the
     * contact manager.
     */
    private Conversation mergeConversation(ConversationId conversationId, Vector participants, com.evralin.recipient.Contact groupInfo, QnUuid requestId, boolean muted) {
        Conversation conversation;
        if (this.conversations.containsKey(conversationId)) {
            conversation = (Conversation) this.conversations.get(conversationId);
            // Group info is refreshed before the membership diff, so listeners see the new details
            // first.
            conversation.setGroupInfoAndNotify(groupInfo);
            // Iterates over a copy because removeParticipant changes the live participant set
            // while it is being enumerated.
            Enumeration current = conversation.getParticipants().copy().elements();

            while (current.hasMoreElements()) {
                Msisdn address = (Msisdn) current.nextElement();
                if (!participants.contains(address)) {
                    conversation.removeParticipant(address, false);
                }
            }

            // Read after the removals, so it holds only the members that were kept.
            ObjectSet existing = conversation.getParticipants();
            Enumeration wanted = participants.elements();

            while (wanted.hasMoreElements()) {
                Msisdn address = (Msisdn) wanted.nextElement();
                if (!existing.contains(address)) {
                    conversation.addParticipant(address, false);
                }
            }
        } else {
            // A new group starts empty, so each wanted address is added with no diff.
            conversation = this.createConversation(conversationId, 1, groupInfo, requestId, muted);
            Enumeration wanted = participants.elements();

            while (wanted.hasMoreElements()) {
                conversation.addParticipant((Msisdn) wanted.nextElement(), false);
            }

            this.fire(new MembershipUpdate(conversation, conversation.getParticipantIds(), requestId));
        }

        this.session.getHistory().storeAll(conversationId, conversation.getParticipantIds());
        this.session.getContactManager().onContactsChanged(conversation.participants);
        return conversation;
    }

    /**
     * Builds and registers a conversation only if the id is absent. An existing one is returned
     * untouched and the groupInfo argument is ignored. A kind other than 0 needs a non-null
     * groupInfo, because its date and msisdn are stored to history.
     */
    private Conversation createConversation(ConversationId conversationId, int kind, com.evralin.recipient.Contact groupInfo, QnUuid requestId, boolean muted) {
        Conversation conversation;
        if (!this.conversations.containsKey(conversationId)) {
            // The key-agreement secure setting decides whether the conversation is a ChatEntry.
            if (this.session.getKeyAgreementSettings().isSecure()) {
                conversation = new ChatEntry(this.session, this.session.getContactManager(), conversationId, kind, requestId, muted);
            } else {
                conversation = new Conversation(this.session, conversationId, kind, requestId, muted);
            }

            this.conversations.put(conversationId, conversation);
            if (kind == 0) {
                this.session.getHistory().deleteItem(conversationId);
            } else {
                this.session.getHistory().storeAt(conversationId, groupInfo.getDate(), groupInfo.getMsisdn());
                this.session.getHistory().storeEntry(conversationId, groupInfo);
            }

            // Only listeners that are ControlVisitor are shown the new conversation. Other
            // listeners are skipped.
            Enumeration listeners = this.listeners();

            while (listeners.hasMoreElements()) {
                Event listener = (Event) listeners.nextElement();
                if (listener instanceof ControlVisitor) {
                    ((ControlVisitor) listener).visitTarget(conversation);
                }
            }

            // The pending listener is consumed by the first conversation created after it is set.
            if (this.pendingEvent != null) {
                conversation.addListener(this.pendingEvent);
                this.pendingEvent = null;
            }

            if (groupInfo != null) {
                conversation.setGroupInfoAndNotify(groupInfo);
            }
        } else {
            conversation = (Conversation) this.conversations.get(conversationId);
        }

        return conversation;
    }

    /**
     * Resolves only a two-party conversation. The event needs a source with a non-empty name, and
     * the pair {source, local} must produce the same id as the event. Group ids or mismatched ids
     * return null.
     */
    private Conversation findConversationFromEvent(CallEventMessage event, ConversationId conversationId) throws MalformedMsisdnException {
        Conversation conversation = null;
        boolean matches = event.getSource() != null && event.getSource().getName().length() != 0;
        // When there is no usable source, addresses stays null, and the short-circuit on the next
        // line keeps it from reaching ConversationId.
        Msisdn[] addresses = matches ? new Msisdn[]{NetworkEvents.msisdnFromProtocol(event.getSource()), this.session.getLocalAddress()} : null;
        matches = matches && (new ConversationId(addresses)).equals(conversationId);
        if (matches) {
            // The conversation is opened silently and unmuted.
            conversation = this.openConversation(addresses, true, false);
        }

        return conversation;
    }

    /**
     * Same as findConversationFromEvent, but takes the peer directly. A conversation is opened
     * only when the pair {peer, local} yields the given id.
     */
    private Conversation findConversationWithPeer(Msisdn peer, ConversationId conversationId) {
        Conversation conversation = null;
        Msisdn[] addresses = new Msisdn[]{peer, this.session.getLocalAddress()};
        boolean matches = (new ConversationId(addresses)).equals(conversationId);
        if (matches) {
            conversation = this.openConversation(addresses, true, false);
        }

        return conversation;
    }

    /**
     * Chat payloads are not handled here. Any other snapshot must carry a conversation id, and
     * then the lookup order is: table, the peer taken from the notification's request key, stored
     * history. If all three fail, the event is logged and dropped.
     */
    private void dispatchDelivery(NotificationMessage notification, SnapshotMessage snapshot) throws MalformedMsisdnException {
        if (!PersistentChatHandler.isChatPayload(snapshot)) {
            Connection.requireMemberNonNull(snapshot, "conversationId", snapshot.getKey());
            ConversationId conversationId = NetworkEvents.conversationIdFromProtocol(snapshot.getKey());
            Conversation conversation = (Conversation) this.conversations.get(conversationId);
            if (conversation == null) {
                conversation = this.findConversationWithPeer(NetworkEvents.msisdnFromProtocol(notification.getKey().getRequest()), conversationId);
            }

            if (conversation == null) {
                conversation = this.restoreConversation(conversationId);
            }

            if (conversation != null) {
                conversation.handleNotification(notification, snapshot);
            } else {
                log.warn(new StringBuffer().append("received event from unknown conversation ").append(conversationId).toString());
            }
        }

    }

    /**
     * Uses the same lookup order as dispatchDelivery, but takes the peer from the recipient's
     * address and passes the raw decrypted data to the conversation.
     */
    public void onDecryptedEvent(Recipient recipient, Date date, SnapshotMessage snapshotMessage, byte[] data) throws MalformedMsisdnException {
        Connection.requireMemberNonNull(snapshotMessage, "conversationId", snapshotMessage.getKey());
        ConversationId conversationId = NetworkEvents.conversationIdFromProtocol(snapshotMessage.getKey());
        Conversation conversation = (Conversation) this.conversations.get(conversationId);
        if (conversation == null) {
            conversation = this.findConversationWithPeer(recipient.getAddress().getMsisdn(), conversationId);
        }

        if (conversation == null) {
            conversation = this.restoreConversation(conversationId);
        }

        if (conversation != null) {
            conversation.handleEventData(recipient, date, snapshotMessage, data);
        } else {
            log.warn(new StringBuffer().append("received decrypted event from unknown conversation ").append(conversationId).toString());
        }

    }

    /**
     * Uses the same three-step lookup as dispatchDelivery, with the event's own source as the
     * peer.
     */
    private void dispatchOutgoingEvent(QnUuid requestId, CallEventMessage event) throws MalformedMsisdnException {
        ConversationId conversationId = NetworkEvents.conversationIdFromProtocol(event.getConversation());
        Conversation conversation = (Conversation) this.conversations.get(conversationId);
        if (conversation == null) {
            conversation = this.findConversationFromEvent(event, conversationId);
        }

        if (conversation == null) {
            conversation = this.restoreConversation(conversationId);
        }

        if (conversation != null) {
            // The observer, when set, sees the event before the conversation handles it.
            if (this.observer != null) {
                this.observer.deliverEvent(conversation, requestId, event);
            }

            // The announced flag is cleared before the conversation handles the event.
            conversation.setAnnounced(false);
            conversation.handleEvent(requestId, event);
        } else {
            log.warn(new StringBuffer().append("received event from unknown conversation ").append(conversationId).toString());
        }

    }

    /**
     * A null topic id is ignored. Otherwise the unsubscribe is sent with the protocol form of the
     * uuid.
     */
    public void unsubscribe(QnUuid topicId) {
        if (topicId != null) {
            this.getNetwork().sendUnsubscribe(NetworkEvents.uuidToProtocol(topicId));
        }

    }

    /**
     * A null topic id is ignored, the same as in unsubscribe.
     */
    public void subscribe(QnUuid topicId) {
        if (topicId != null) {
            this.getNetwork().sendSubscribe(NetworkEvents.uuidToProtocol(topicId));
        }

    }

    /**
     * Applies a server update to a conversation. The muted state comes from the first flagged
     * history record and defaults to false when there is none.
     */
    private void applyConversationUpdate(ConversationId conversationId, PacketInfo packet) throws MalformedMsisdnException {
        boolean muted = false;
        Vector records = this.session.getHistory().getOrCreateHandle(conversationId, new ChatEntryType[0]).findWithFlag(true);
        if (records.size() > 0) {
            muted = ((EventGroup) records.elementAt(0)).isMuted();
        }

        // An update counts as a group update only when it has a summary whose name is non-empty.
        // Otherwise the participant list is opened as a pair, which asserts it holds exactly two
        // addresses.
        boolean isGroup = packet.hasSummary() && !packet.getSummary().getName().equals("");
        Vector participants = NetworkEvents.msisdnListFromProtocol(packet.getDetails());
        if (!isGroup) {
            this.openConversation(Arrays.toPhoneAddressArray(participants), true, muted);
        } else {
            String title = packet.getTitle();
            // A group update must carry both a title and an owner. The signature bytes and the
            // date taken from the body are then stored in the group Contact.
            Connection.requireMemberNonNull(packet, "title", title);
            Msisdn owner = NetworkEvents.msisdnFromProtocol(packet.getSummary());
            Connection.requireMemberNonNull(packet, "owner", owner);
            byte[] data = packet.getSignature();
            Date date = NetworkEvents.dateFromTimestamp(packet.getBody());
            this.mergeConversation(conversationId, participants, new com.evralin.recipient.Contact(title, owner, data, date, true), null, muted);
        }

    }

    /**
     * The peer is the sender when one is set, otherwise the recipient. A blocked contact's SMS
     * returns true, so it counts as handled even though it is dropped.
     */
    public boolean handleIncomingSms(IncomingSms sms) throws MalformedMsisdnException {
        Msisdn peer = sms.sender != null ? sms.sender : sms.recipient;
        Contact contact = this.session.getContactManager().getContact(peer);
        boolean handled;
        if (contact != null && contact.isBlocked()) {
            log.info("SMS from blocked contact dropped");
            handled = true;
        } else if (FeatureList.getInstance().getRetry().isEnabled()) {
            handled = this.deliverSecureSms(sms, peer);
        } else {
            handled = this.deliverPlainSms(sms, peer);
        }

        return handled;
    }

    /**
     * Makes sure a two-party conversation with the peer exists. The result comes from its READ
     * handler, which must be a SecureSmsHandler or the cast fails.
     */
    private boolean deliverSecureSms(IncomingSms sms, Msisdn peer) {
        Conversation conversation = (Conversation) this.conversations.get(new ConversationId(new Msisdn[]{this.getLocalAddress(), peer}));
        if (conversation == null) {
            conversation = this.getOrCreateConversation(new Msisdn[]{this.getLocalAddress(), peer}, false);
        }

        SecureSmsHandler handler = (SecureSmsHandler) conversation.getHandler(ChatEntryType.READ);
        return handler.handleReceivedSms(sms, peer);
    }

    /**
     * Wraps the SMS in a category 6 CallEventMessage stamped with the SMS time, the peer as sender
     * and the {local, peer} conversation id. It returns false without touching any conversation
     * when an UNKNOWN-kind text cannot be decrypted.
     */
    private boolean deliverPlainSms(IncomingSms sms, Msisdn peer) throws MalformedMsisdnException {
        CallEventMessage event = new CallEventMessage();
        event.setCategory(6);
        event.setTimestamp(NetworkEvents.timestampFromDate(new Date(sms.timestamp)));
        Handle handle = new Handle();
        handle.setName(peer.toString());
        event.setSender(handle);
        ConversationId conversationId = new ConversationId(new Msisdn[]{this.getLocalAddress(), peer});
        event.setConversation(NetworkEvents.conversationIdToProtocol(conversationId));
        byte[] payload;
        // For an UNKNOWN kind the decrypted bytes become the payload, the content stays empty, and
        // extra gets a newly obtained QnUuid.
        if (sms.kind.equals(MessageStatus.UNKNOWN)) {
            try {
                payload = this.decryptSms(sms.text, sms.sender);
                if (payload == null) {
                    return false;
                }
            } catch (ConversationManagerException e) {
                log.warn("SmsKeyNotAvailableException on received SMS");
                return false;
            } catch (UnknownVersionException e) {
                log.warn("SmsEncryption.UnsupportedVersionException on received SMS");
                return false;
            } catch (IllegalArgumentException e) {
                log.warn(new StringBuffer().append("Received SMS unexpectedly not valid QnSecureSms: ").append(e.getMessage()).toString());
                return false;
            }

            event.setPayload(payload);
            event.setContent(new byte[0]);
            event.setExtra(QnUuid.getInstance().toByteArray());
        } else {
            // For any other kind the payload is empty, the content holds the kind's integer as
            // bytes, and extra carries the SMS's own uuid.
            payload = new byte[0];
            event.setPayload(payload);
            event.setContent(Encodings.intToBytes(sms.kind.get()));
            event.setExtra(sms.uuid.toByteArray());
        }

        Conversation conversation = (Conversation) this.conversations.get(conversationId);
        if (conversation == null) {
            conversation = this.getOrCreateConversation(new Msisdn[]{this.getLocalAddress(), peer}, false);
        }

        // A null request id is passed, since this event did not come from a network request.
        conversation.handleEvent(null, event);
        return true;
    }

    /**
     * Tries each stored key for the peer in list order. Example: with three keys, where the first
     * two fail the HMAC check and the third decrypts, the third key's state is refreshed and its
     * plaintext returned. If every key fails, the method logs the count and returns null. With no
     * keys at all it throws instead.
     */
    private byte[] decryptSms(String smsContent, Msisdn peer) throws ConversationManagerException {
        List keys = this.keyStore.getKeys(peer, 1);
        if (keys != null && !keys.isEmpty()) {
            BaseListIterator iterator = keys.iterator();

            byte[] decrypted;
            // try each known key until one decrypts the message
            while (iterator.hasNext()) {
                KeyExchangeData key = (KeyExchangeData) iterator.next();

                try {
                    // The text is decoded again for every key tried. Exceptions other than the
                    // three caught below end the loop and reach the caller.
                    decrypted = SmsPayloadFormat.decrypt(SmsCodec.decode(smsContent), key);
                } catch (IntegrityException e) {
                    log.debug("WrongSmsHmacException on received SMS");
                    continue;
                } catch (PayloadReplayException e) {
                    log.debug("ReplayAttackException on received SMS");
                    continue;
                } catch (CipherException e) {
                    log.debug("SecurityLibraryException on received SMS");
                    continue;
                }

                // Only the key that succeeded has its exchange id and last value written back to
                // the key store.
                this.keyStore.refreshKeyForPeer(peer, 1, key.getExchangeId(), key.getLastValue());
                return decrypted;
            }

            log.warn(new StringBuffer().append("Unable to decrypt received SMS (tried ").append(keys.size()).append(" keys)").toString());
            decrypted = null;
            return decrypted;
        } else {
            throw new ConversationManagerException(this, null);
        }
    }

    /**
     * Listeners receive a LeaveRequest for the failed request id.
     */
    private void notifyFailure(QnUuid requestId) {
        this.fire(new LeaveRequest(requestId));
    }

    /**
     * Must run before any server traffic reaches the manager. unregister removes these same two
     * registrations.
     */
    public void startSync() {
        this.network.addMessageListener(this.networkListener);
        this.network.addStateListener(this.networkListener);
    }

    public void sendRequest(ConversationId conversationId) {
        this.network.sendKeyRequest(NetworkEvents.conversationIdToProtocol(conversationId));
    }

    /**
     * Requires exactly two addresses. A silent open only sets announcing, while a non-silent open
     * announces the conversation at once.
     */
    public Conversation openConversation(Msisdn[] addresses, boolean silent, boolean muted) {
        Assertions.assertEquals(2, addresses.length);
        Conversation conversation = this.getOrCreateConversation(addresses, muted);
        if (silent) {
            conversation.setAnnouncing(true);
        } else {
            conversation.announce();
        }

        return conversation;
    }

    /**
     * Opens with an announcement and unmuted.
     */
    public Conversation openConversation(Msisdn[] addresses) {
        return this.openConversation(addresses, false, false);
    }

    /**
     * Rejects an empty list, or one longer than the configured maximum (with maximum 10, 11
     * addresses fail and show the limit text). Otherwise it sends a creation packet whose member
     * list and owner are only the local address. The requested addresses are kept in
     * pendingRecipients under the request id.
     */
    public void startConversation(Msisdn[] addresses, ConversationId conversationId, com.evralin.recipient.Contact groupInfo, QnUuid requestId) {
        if (addresses.length < 1) {
            this.notifyFailure(requestId);
        } else {
            int maxGroupSize = this.session.getSettingsManager().getMaxGroupSize();
            if (addresses.length > maxGroupSize) {
                this.notifyFailure(requestId);
                this.ui.queueText(LocalizedStrings.formatGroupCanHaveAtMostParticipants(String.valueOf(maxGroupSize)));
            } else {
                com.evralin.network.message.LeaveRequest member = new com.evralin.network.message.LeaveRequest();
                member.add(NetworkEvents.msisdnToProtocol(this.getLocalAddress()));
                PacketInfo packet = new PacketInfo();
                packet.setDetails(member);
                packet.setBody(NetworkEvents.timestampFromDate(groupInfo.getDate()));
                packet.setTitle(groupInfo.getName());
                packet.setSummary(NetworkEvents.msisdnToProtocol(this.getLocalAddress()));
                this.pendingRecipients.put(requestId, addresses);
                this.network.sendPacket(packet, requestId);
                // Progress tracking starts after sending, keyed by the same request id that the
                // packet and pendingRecipients use.
                this.progressReporter.startRequest(requestId, LocalizedStrings.getCreatingGroup(), LocalizedStrings.getGroupCreationFailed());
            }
        }

    }

    /**
     * Stamps the time and local sender and returns a fresh message id. Category 1 with an event
     * type other than 25, 24, 20 or 10 goes to sendEvent, as do category 9 with flags 2 and
     * category 10. Everything else goes to sendPacket. Example: category 1 with type 5 is sent as
     * an event, and category 1 with type 24 as a packet.
     */
    QnUuid sendMessage(CallEventMessage message, Conversation conversation) {
        message.setTimestamp(NetworkEvents.currentTimestamp());
        message.setSender(NetworkEvents.msisdnToProtocol(this.getLocalAddress()));
        QnUuid messageId = QnUuid.getInstance();
        if (message.getCategory() != 1 || message.getEventType() == 25 || message.getEventType() == 24 || message.getEventType() == 20 || message.getEventType() == 10) {
            if (message.getCategory() != 9 || message.getFlags() != 2) {
                if (message.getCategory() != 10) {
                    this.network.sendPacket(message, messageId);
                    return messageId;
                }
            }
        }

        this.network.sendEvent(message, messageId);
        return messageId;
    }

    public Msisdn getLocalAddress() {
        return this.session.getLocalAddress();
    }

    public Recipient getLocalNumber() {
        return this.session.getLocalRecipient();
    }

    /**
     * Forwards only when the handler for the type is a BaseConversation. For a missing handler or
     * any other kind of handler, the call does nothing.
     */
    @Override
    public void register(ChatEntryType type, EventSender sender) {
        SessionManager handler = (SessionManager) this.handlers.get(type);
        if (handler != null && handler instanceof BaseConversation) {
            ((BaseConversation) handler).dispatchTo(sender);
        }

    }

    /**
     * Same rule as the other register, but adds the listener to the handler instead of
     * dispatching.
     */
    @Override
    public void register(ChatEntryType type, Event listener) {
        SessionManager handler = (SessionManager) this.handlers.get(type);
        if (handler != null && handler instanceof BaseConversation) {
            ((BaseConversation) handler).addListener(listener);
        }

    }

    public Connection getNetwork() {
        return this.network;
    }

    /**
     * Looks among conversations without group info only.
     */
    public Conversation findConversation(Msisdn[] addresses) {
        return this.findMatchingConversation(addresses, true);
    }

    // directOnly selects conversations without group info; otherwise only group conversations match
    private Conversation findMatchingConversation(Msisdn[] addresses, boolean directOnly) {
        // A match needs the same participant count and every address present, in any order.
        // Example: {A,B} matches participants {B,A}, but {A} does not match {A,B}. The first match
        // in the table's enumeration order wins, and null means none matched.
        Enumeration conversationsEnum = this.conversations.elements();

        while (conversationsEnum.hasMoreElements()) {
            Conversation conversation = (Conversation) conversationsEnum.nextElement();
            if (directOnly != conversation.hasGroupInfo()) {
                ObjectSet participants = conversation.getParticipants();
                if (participants.size() == addresses.length) {
                    boolean allContained = true;

                    for (int i = 0; i < addresses.length; ++i) {
                        if (!participants.contains(addresses[i])) {
                            allContained = false;
                            break;
                        }
                    }

                    if (allContained) {
                        return conversation;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Fails every pending key-manager request first, then notifies each conversation's handlers,
     * and only then shuts the handlers down.
     */
    public void close() {
        this.keyManager.failAll();
        Enumeration conversationsEnum = this.conversations.elements();

        while (conversationsEnum.hasMoreElements()) {
            ((Conversation) conversationsEnum.nextElement()).notifyHandlers();
        }

        Enumeration handlersEnum = this.handlers.elements();

        while (handlersEnum.hasMoreElements()) {
            ((SessionManager) handlersEnum.nextElement()).shutdown();
        }

    }

    public SecureStorage getDataStorage() {
        return this.session.getDataStorage();
    }

    /**
     * Rebuilds a conversation from its single flagged history record, or returns null when there
     * is none. A record without a conversation status becomes a two-party conversation. A record
     * with one is merged as a group using the stored id and status. The record's muted flag is
     * kept in both cases.
     */
    private Conversation restoreConversation(ConversationId conversationId) {
        Conversation conversation = null;
        Vector records = this.session.getHistory().getOrCreateHandle(conversationId, new ChatEntryType[0]).findWithFlag(true);
        if (!records.isEmpty()) {
            Assertions.assertEquals(1, records.size());
            EventGroup record = (EventGroup) records.elementAt(0);
            Msisdn[] participants = record.participantsWith(this.getLocalAddress());
            if (record.getConversationStatus() == null) {
                conversation = this.getOrCreateConversation(participants, record.isMuted());
            } else {
                conversation = this.mergeConversation(record.getConversation(), Arrays.toVector(participants), record.getConversationStatus(), null, record.isMuted());
            }
        }

        return conversation;
    }

    /**
     * Reads every matching record from the history handle opened with a null id. The ObjectSet
     * keeps each conversation id once however many events share it. The duration is logged in
     * seconds, so 1500 ms shows as 1.5.
     */
    private void loadIncompleteEvents() {
        long start = System.currentTimeMillis();
        log.debug("loading incomplete events");
        this.incompleteEvents = this.session.getHistory().getOrCreateHandle(null, new ChatEntryType[0]).findMatching();
        this.incompleteConversations = new ObjectSet();
        Enumeration events = this.incompleteEvents.elements();

        while (events.hasMoreElements()) {
            CallRecordSink record = (CallRecordSink) events.nextElement();
            this.incompleteConversations.add(record.getConversation());
        }

        long end = System.currentTimeMillis();
        log.debug(new StringBuffer().append("done loading incomplete events. took ").append((float) (end - start) / 1000.0F).append(" seconds").toString());
    }

    /**
     * Does nothing unless loadIncompleteEvents ran since the last resume, and in that case no
     * notice is shown either. Each restored conversation receives the whole incomplete list. Both
     * fields are then cleared, so a second call does nothing.
     */
    public void resumeIncompleteConversations() {
        if (this.incompleteConversations != null) {
            Enumeration ids = this.incompleteConversations.elements();

            while (ids.hasMoreElements()) {
                ConversationId conversationId = (ConversationId) ids.nextElement();
                Conversation conversation = this.restoreConversation(conversationId);
                if (conversation != null) {
                    conversation.routeEvents(this.incompleteEvents);
                }
            }

            this.incompleteConversations = null;
            this.incompleteEvents = null;
            this.showIncompleteNotice();
        }

    }

    /**
     * The dialog is shown only when reprocessStored reports more than zero. Its answer is handled
     * by SyncCallback, which submits a ReloadTask to the session thread.
     */
    private void showIncompleteNotice() {
        if (this.session.getHooks().reprocessStored() > 0) {
            String text = LocalizedStrings.formatSmsCannotBeDecryptedText(this.session.getHooks().store(this.session.getContactManager()));
            this.ui.sendPrioritized(LocalizedStrings.getSmsCannotBeDecryptedTitle(), text, LocalizedStrings.getOk(), null, null, new SyncCallback(this), 0, false);
        }

    }

    /**
     * Clears the announcing flag on each two-party conversation that includes the contact's user
     * id. Group conversations are left as they are.
     */
    private void unmuteForContact(Contact contact) {
        Enumeration conversationsEnum = this.conversations.elements();

        while (conversationsEnum.hasMoreElements()) {
            Conversation conversation = (Conversation) conversationsEnum.nextElement();
            if (!conversation.hasGroupInfo() && conversation.getParticipants().contains(contact.getUserId())) {
                conversation.setAnnouncing(false);
            }
        }

    }

    public ResponseRouter getKeyManager() {
        return this.keyManager;
    }

    // Accessors used by the listeners and handlers of this package
    static Vector conversationsWithParticipantOf(ConversationManager manager, Msisdn address) {
        // Returns every conversation containing the address, in the form findConversationsWith
        // builds it.
        return manager.findConversationsWith(address);
    }

    /**
     * Returns the live set, so additions by a caller affect which new conversations are marked
     * pending.
     */
    static ObjectSet getKnownContacts(ConversationManager manager) {
        return manager.knownContacts;
    }
}
