/*
 * Holds one conversation's participant set, group info, mute state and its per-entry-type
 * sessions, and moves events between local requests and the network. Outgoing changes build a
 * category-10 CallEventMessage with createEvent, then go through sendAndRun, which stamps sender
 * info, sends through dispatch and passes the resulting message id and a follow-up Runnable to the
 * executor. dispatch sends category 6 over the SMS channel and everything else through the
 * conversation manager. Incoming events enter handleEvent: participation changes update the
 * participant set and storage and record a ParticipationChangeEntry, while other categories go to
 * the session registered for their entry type. Sessions are opened once in the constructor and
 * released together by unregister.
 */
package com.evralin.chat.persistent;

import com.evralin.engine2.ApplicationContext;
import com.evralin.engine2.ConversationSettings;
import com.evralin.d.callbacks.ResponseRouter;
import com.evralin.capability.CapabilityManager;
import com.evralin.messaging.codec.SmsReceiver;
import com.evralin.contacts.ContactManager;
import com.evralin.core.commands.CommandDispatcher;
import com.evralin.conversation.event.ParticipationChangeEntry;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.sync.StorageManager;
import com.evralin.sync.StoredItem;
import com.evralin.debug.assertions.Assertions;
import com.evralin.events.BaseConversation;
import com.evralin.events.Event;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.NotificationMessage;
import com.evralin.network.message.CallEventMessage;
import com.evralin.network.message.DataBlock;
import com.evralin.network.message.LeaveRequest;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.recipient.Contact;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Identity;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.QnUuid;
import com.evralin.utils.logger.Logger;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Conversation
        extends BaseConversation
        implements SubscriptionContext {

    private static final Logger log = Logger.getClassLogger(Conversation.class);

    /**
     * Null until setGroupInfoAndNotify runs. While it is null, dispatch may announce, and
     * isPrivateOwner is false, so add, remove and group-info requests are ignored.
     */
    private Contact groupInfo;
    private boolean announced;
    /**
     * Set to true after a successful announce so that dispatch does not announce again.
     * resetAnnouncing clears it.
     */
    private boolean announcePending;
    /**
     * One-shot switch. When a local leave is requested with false, the next weight-3 event is
     * stored without its leave record and the switch goes back to true.
     */
    private boolean reportLeaveEvent;
    protected final ObjectSet participants;
    /**
     * Maps ChatEntryType to RoomSession. It is filled only in the constructor and looked up by
     * getHandler.
     */
    protected final Hashtable sessions;
    protected final ApplicationContext services;

    private final ConversationEventListener listener;
    protected final ConversationManager core;
    private final ContactManager contacts;
    private final StorageManager storage;
    private final SmsReceiver messageStore;
    private final CapabilityManager fileTransfers;
    private final ConversationSettings settings;
    private final CommandDispatcher presenter;
    private final ConversationId conversationKey;
    private final QnUuid uuid;

    /**
     * Returned by getType. Every participation change asserts that it equals 1.
     */
    private final int type;

    private boolean muted;
    private MessageSender eventMonitor;

    public Conversation(
            ApplicationContext services,
            ConversationId conversationKey, int type, QnUuid uuid, boolean muted) {

        announced = false;
        announcePending = false;
        reportLeaveEvent = true;
        participants = new ObjectSet();
        sessions = new Hashtable();
        this.services = services;
        this.conversationKey = conversationKey;
        this.type = type;
        this.uuid = uuid;
        this.muted = muted;
        // The settings object also serves as the event source that the listener is built on.
        settings = services.getThread();
        listener = new ConversationEventListener(this, settings);
        core = services.getConversationManager();
        contacts = services.getContactManager();
        storage = services.getHistory();
        messageStore = services.getHooks();
        fileTransfers = services.getCapabilityManager();
        presenter = services.getCache();
        eventMonitor = new MessageSender(this, services);
        // A session is opened for every handler registered with the manager. A handler that
        // returns null gets no entry, so getHandler yields null for that type and incoming events
        // of that type are discarded.
        Hashtable hashtable = core.getHandlers();
        Enumeration enumeration = hashtable.keys();
        while (enumeration.hasMoreElements()) {
            ChatEntryType entryType = (ChatEntryType) enumeration.nextElement();
            RoomSession session = ((SessionManager) hashtable.get(entryType)).openSession(this);
            if (session != null) {
                registerHandler(entryType, session);
            }
        }
    }

    /**
     * Unregisters every session and then the event monitor.
     */
    public void unregister() {
        Enumeration enumeration = sessions.elements();
        do {
            if (!enumeration.hasMoreElements()) {
                break;
            }
            ((ChatSessionBase) enumeration.nextElement()).unregister();
        } while (true);
        eventMonitor.unregister();
    }

    public ConversationSettings getSettings() {
        return settings;
    }

    public boolean isAnnounced() {
        return announced;
    }

    protected void setAnnounced(boolean flag) {
        announced = flag;
    }

    /**
     * Called from the listener's mute visits. It sets the state, queues the matching localized
     * text, persists the flag under the conversation key and fires a MutedEvent.
     */
    void applyMuted(boolean flag) {
        muted = flag;
        presenter.queueText(flag ? LocalizedStrings.getConversationMuted() : LocalizedStrings.getConversationUnmuted());
        storage.storeFlagged(conversationKey, flag);
        fire(new MutedEvent(getSession(), flag));
    }

    /**
     * A number that is already present is ignored completely: no event is fired and nothing is
     * stored. The fired event carries a copy rather than the stored instance, and storage is
     * written only when flag is true.
     */
    void addParticipant(Msisdn msisdn, boolean flag) {
        if (!participants.contains(msisdn)) {
            participants.add(msisdn);
            fire(new ParticipantInvitedEvent(getSession(), (Msisdn) msisdn.copy()));
            if (flag) {
                storage.store(conversationKey, msisdn);
            }
        }
    }

    void addParticipantPersisted(Msisdn msisdn) {
        addParticipant(msisdn, true);
    }

    /**
     * When the removed number is the local user, every remaining participant is also removed with
     * the same flag, and each gets its own storage update and event. For example, removing the
     * local user from {local, A, B} also removes A and B.
     */
    void removeParticipant(Msisdn msisdn, boolean flag) {
        if (participants.contains(msisdn)) {
            participants.remove(msisdn);
            if (flag) {
                storage.update(conversationKey, msisdn);
            }
            fire(new ParticipantRemovedEvent(getSession(), msisdn));
            if (msisdn.equals(getLocalUser())) {
                for (Enumeration e = participants.elements(); e.hasMoreElements(); ) {
                    removeParticipant((Msisdn) e.nextElement(), flag);
                }

            }
        }
    }

    void removeParticipantPersisted(Msisdn msisdn) {
        removeParticipant(msisdn, true);
    }

    /**
     * Delegates to dispatch and returns its message id.
     */
    public QnUuid send(CallEventMessage event) {
        return dispatch(event);
    }

    /**
     * Returns the id assigned by the conversation manager, or null for a category-6 event.
     */
    public QnUuid dispatch(CallEventMessage event) {
        QnUuid messageId;
        // GSM SMS events go out through the SMS channel instead of the conversation
        if (event.getCategory() == 6) {
            try {
                messageStore.sendEncoded(
                        getOtherParticipant(),
                        event.getPayload(),
                        QnUuid.fromString(event.getMessageKey()));
            } catch (MalformedUuidException malformedUuidException) {
                // If the message key does not parse as a UUID, sendEncoded is never reached. The
                // stack trace is printed and null is still returned.
                malformedUuidException.printStackTrace();
            }
            messageId = null;
        } else {
            // A failed announce leaves announcePending false, so the next send tries again until
            // group info exists.
            if (!announcePending && !hasGroupInfo()) {
                announce();
            }
            // The conversation and sender are always overwritten here, even when the caller
            // already set them.
            event.setConversation(NetworkEvents.conversationIdToProtocol(getSession()));
            event.setSender(NetworkEvents.msisdnToProtocol(getLocalUser()));
            messageId = core.sendMessage(event, this);
        }
        return messageId;
    }

    public void addSenderInfo(CallEventMessage event) {
        event.setConversation(NetworkEvents.conversationIdToProtocol(getSession()));
        event.setSender(NetworkEvents.msisdnToProtocol(getLocalUser()));
    }

    public void storeMessage(CallRecordSink storageBuffer) {
        storage.storeBinding(storageBuffer);
    }

    /**
     * Parses the SessionMessage from the snapshot signature and switches on its version.
     */
    protected void handleNotification(NotificationMessage notification, SnapshotMessage snapshot) {
        switch (SessionMessage.parseFrom(snapshot.getSignature()).getVersion()) {
            case 117:
                Assertions.assertTrue(false);
                break;

            default:
                Assertions.assertFalse("Not yet implemented", true);
                break;
        }
    }

    /**
     * The version of the SessionMessage parsed from the snapshot signature selects the session.
     * Versions 117 and 118 go to the MESSAGE session, 119 to 122 go to the RECEIVED session, and
     * any other version is asserted and dropped.
     */
    protected void handleEventData(Recipient recipient, Date date,
                                   SnapshotMessage snapshot, byte[] bs)
            throws MalformedMsisdnException {

        SessionMessage sessionMessage = SessionMessage.parseFrom(snapshot.getSignature());
        RoomSession handler;
        switch (sessionMessage.getVersion()) {
            case 117:
            case 118:
                handler = getHandler(ChatEntryType.MESSAGE);
                break;
            case 119:
            case 120:
            case 121:
            case 122:
                handler = getHandler(ChatEntryType.RECEIVED);
                break;
            default:
                Assertions.assertFalse("Not yet implemented", true);
                return;
        }
        // Data is dropped when no session is registered. A registered session that is not a
        // MessageReceiver receives nothing.
        if (handler != null) {
            Assertions.assertTrue(handler instanceof MessageReceiver);
            if (handler instanceof MessageReceiver) {
                ((MessageReceiver) handler).receive(recipient, date, snapshot, sessionMessage, bs);
            }
        }
    }

    protected void handleEvent(QnUuid eventId, CallEventMessage event)
            throws MalformedMsisdnException {
        int eventType = event.getCategory();
        log.debug((new StringBuilder()).append("received conversation event of type ").append(describeEventType(eventType)).toString());
        // Participation events are handled here and then unsubscribed at once.
        if (eventType == 10) {
            Assertions.assertEquals("eParticipationChangeEvent for private conversation", 1, getType());
            handleParticipationChange(event);
            completeEvent(eventId);
        } else {
            RoomSession sessionHandler = getHandler(ChatEntryType.fromCode(eventType));
            if (sessionHandler != null) {
                sessionHandler.applyEvent(eventId, event);
                // While the session reports itself connected, completeEvent is not called here for
                // this event.
                if (!sessionHandler.isConnected()) {
                    completeEvent(eventId);
                }
            } else {
                log.debug("Discarding event due to unavailable session");
            }
        }
    }

    /**
     * The weight selects the change: 1 adds, 2 removes, 3 is a leave, 4 renames, and 10, 11 and 12
     * only trigger the notify methods. The flag passed to every stored entry is the negation of
     * viewed, so it is false only for a flagged title change from another user.
     */
    private void handleParticipationChange(CallEventMessage event)
            throws MalformedMsisdnException {
        int i = 0;
        int count = 0;
        boolean fromOtherUser = NetworkEvents.msisdnFromProtocol(event.getSource()).equals(getLocalUser()) ^ true;
        boolean viewed = false;
        // only a flagged title change sent by another user is recorded with a cleared flag
        if (fromOtherUser && event.isEnabled() && event.getWeight() == 4) {
            viewed = true;
        }
        boolean flag = !viewed;
        int changeType = event.getWeight();
        switch (changeType) {
            case 1:
                Connection.requireMemberNonNull(event, "participant", event.getDetails());
                Assertions.assertTrue(event.getDetails().size() > 0);
                for (i = 0; i < event.getDetails().size(); i++) {
                    Msisdn msisdn = NetworkEvents.msisdnFromProtocol(event.getDetails().get(i));
                    // The number is added and persisted before its record is stored.
                    addParticipantPersisted(msisdn);
                    // as a merged member list does: a member with no contact here gets a hidden one
                    contacts.onContactChanged(msisdn);
                    // Each added member gets its own type-1 record.
                    notifyParticipantEvent(msisdn, event, 1, flag);
                }

                break;
            case 3:
            {
                Connection.requireMemberNonNull(event, "participant", event.getDetails());
                Assertions.assertTrue(event.getDetails().size() == 1);
                Msisdn leaving = NetworkEvents.msisdnFromProtocol(event.getDetails().get(0));
                removeParticipantPersisted(leaving);
                // The leave is always removed and persisted, and only its record is skipped when a
                // local leave asked for no report.
                if (reportLeaveEvent) {
                    notifyParticipantEvent(leaving, event, 3, flag);
                } else {
                    reportLeaveEvent = true;
                }
                // When the local user is the only member left, an extra type-5 record is stored
                // for the local user. For example, if the other member leaves {local, A}, the set
                // becomes {local} and a type-5 record is stored.
                if (participants.size() == 1 && isLocalParticipant()) {
                    notifyParticipantEvent(getLocalUser(), event, 5, flag);
                }
                break;
            }
            case 2:
                Connection.requireMemberNonNull(event, "participant", event.getDetails());
                Assertions.assertTrue(event.getDetails().size() > 0);
                for (i = 0; i < event.getDetails().size(); i++) {
                    Msisdn removed = NetworkEvents.msisdnFromProtocol(event.getDetails().get(i));
                    removeParticipantPersisted(removed);
                    notifyParticipantEvent(removed, event, 2, flag);
                }

                count = 0;
                for (boolean found = false; !found && count < event.getDetails().size(); count++) {
                    found |= getLocalUser().equals(NetworkEvents.msisdnFromProtocol(event.getDetails().get(count)));
                }

                if (participants.size() == 1 && isLocalParticipant()) {
                    notifyParticipantEvent(getLocalUser(), event, 5, flag);
                }
                break;

            // Requires a title. It overwrites the current group info's name and data, persists it
            // under the conversation key, records a type-4 entry and fires an update.
            case 4:
                Connection.requireMemberNonNull(event, "title", event.getTitle());
                groupInfo.setName(event.getTitle());
                groupInfo.setData(event.getSignature());
                storage.storeEntry(conversationKey, groupInfo);
                notifyTitleChange(event, groupInfo.getName(), flag);
                fire(new GroupInfoUpdatedEvent(getSession(), groupInfo));
                break;
            // Weights 10, 11 and 12 change neither the participant set nor storage. They only
            // queue texts and fire events.
            case 10:
                addParticipantsNotify(NetworkEvents.msisdnListFromProtocol(event.getDetails()));
                break;

            case 11:
                removeParticipantsNotify(NetworkEvents.msisdnListFromProtocol(event.getDetails()));
                break;

            case 12:
                showStatusReset();
                break;
        }
    }

    /**
     * Stores a record with empty text.
     */
    private void notifyParticipantEvent(Msisdn msisdn, CallEventMessage event, int changeType, boolean flag)
            throws MalformedMsisdnException {
        notifyParticipantEventWithText(msisdn, event, changeType, flag, "");
    }

    /**
     * Builds a ParticipationChangeEntry from the event's source number, the local user, the
     * conversation id, the event timestamp, a fresh UUID locator tied to the source, the flag, the
     * change type, the affected number, the text and the event's enabled flag. It then stores the
     * entry through storeMessage.
     */
    private void notifyParticipantEventWithText(Msisdn msisdn, CallEventMessage event, int changeType, boolean flag, String text)
            throws MalformedMsisdnException {
        Msisdn sender = NetworkEvents.msisdnFromProtocol(event.getSource());
        Msisdn storedSender = NetworkEvents.msisdnFromProtocol(event.getSource());
        StoredItem storageLocator = new StoredItem(QnUuid.getInstance(), new Recipient(storedSender));
        Date date = NetworkEvents.dateFromTimestamp(event.getTimestamp());
        storeMessage(new ParticipationChangeEntry(sender, getLocalUser(), getSession(), date, storageLocator, flag, changeType, msisdn, text, event.isEnabled()));
    }

    /**
     * The stored record has no affected number, and its text is the current group name. After a
     * weight-4 change that name is the title that was just applied.
     */
    private void notifyTitleChange(CallEventMessage event, String title, boolean flag)
            throws MalformedMsisdnException {
        notifyParticipantEventWithText(null, event, 4, flag, groupInfo.getName());
    }

    /**
     * Used only for log text. Any code that is not listed gives "unexpected".
     */
    public static String describeEventType(int eventType) {
        String s;
        switch (eventType) {
            case 1:
                s = (new StringBuilder()).append("call event").toString();
                break;
            case 2:
                s = (new StringBuilder()).append("file transfer event").toString();
                break;
            case 4:
                s = (new StringBuilder()).append("instant message (chat)").toString();
                break;
            case 5:
                s = (new StringBuilder()).append("sms event").toString();
                break;
            case 6:
                s = (new StringBuilder()).append("GSM sms event").toString();
                break;
            case 9:
                s = (new StringBuilder()).append("fast key agreement event").toString();
                break;
            case 10:
                s = (new StringBuilder()).append("participation event").toString();
                break;
            case 100:
                s = (new StringBuilder()).append("unknown conversation event").toString();
                break;
            default:
                s = "unexpected";
                break;
        }
        return s;
    }

    /**
     * A second registration for the same type replaces the first.
     */
    private void registerHandler(ChatEntryType type, RoomSession handler) {
        sessions.put(type, handler);
    }

    @Override
    public RoomSession getHandler(ChatEntryType type) {
        return (RoomSession) sessions.get(type);
    }

    @Override
    public ConversationId getSession() {
        return conversationKey;
    }

    public boolean isSecure() {
        return false;
    }

    public CapabilityManager getFileTransfers() {
        return fileTransfers;
    }

    public int getParticipantCount() {
        return participants.size();
    }

    /**
     * Returns the live set. getParticipantIds returns copies instead.
     */
    public ObjectSet getParticipants() {
        return participants;
    }

    public Vector getParticipantIds() {
        Vector vector = new Vector();
        for (Enumeration e = participants.elements(); e.hasMoreElements(); vector.addElement(((Msisdn) e.nextElement()).copy())) {
        }
        return vector;
    }

    /**
     * True while the local user's number is in the set.
     */
    public boolean isLocalParticipant() {
        return participants.contains(getLocalUser());
    }

    public Msisdn getLocalUser() {
        return core.getLocalAddress();
    }

    public Recipient getLocalUserProfile() {
        return core.getLocalNumber();
    }

    @Override
    public Event getTarget() {
        return listener;
    }

    public int getType() {
        return type;
    }

    /**
     * Disconnects every session but keeps them registered.
     */
    protected void notifyHandlers() {
        for (Enumeration e = sessions.elements(); e.hasMoreElements(); ) {
            RoomSession sessionHandler = (RoomSession) e.nextElement();
            if (sessionHandler != null) {
                sessionHandler.disconnect();
            }
        }

    }

    /**
     * Returns the member that is not the local user. For example, with {local, A} it returns A. It
     * throws IllegalStateException unless there are exactly two members, the local user is known
     * and the local user is one of them.
     */
    public Msisdn getOtherParticipant() {
        Msisdn localUser;
        if (getParticipantCount() != 2) {
            throw new IllegalStateException("Not exactly two participants");
        }
        localUser = getLocalUser();
        if (localUser == null) {
            throw new IllegalStateException("Local user does not exists");
        }
        Enumeration enumeration = participants.elements();
        Msisdn first = (Msisdn) enumeration.nextElement();
        Msisdn second = (Msisdn) enumeration.nextElement();
        // If the first member is not the local user, the local user must be the second, and the
        // first is returned. Otherwise the second is returned.
        if (!first.equals(getLocalUser())) {
            if (!second.equals(localUser)) {
                throw new IllegalStateException("Local user not member of Conversation");
            }
            second = first;
        }
        return second;
    }

    /**
     * The array size is the member count, minus one if the local user is a member. For example,
     * {local, A, B} gives [A, B] in the set's enumeration order.
     */
    public Msisdn[] getOtherParticipants() {
        int i = participants.size();
        int k = i;
        if (participants.contains(getLocalUser())) {
            k = i - 1;
        }
        Msisdn[] msisdnArray = new Msisdn[k];
        Enumeration enumeration = participants.elements();
        k = 0;
        do {
            i = k;
            if (!enumeration.hasMoreElements()) {
                break;
            }
            Msisdn msisdn = (Msisdn) enumeration.nextElement();
            i = k;
            if (!getLocalUser().equals(msisdn)) {
                msisdnArray[k] = msisdn;
                i = k + 1;
            }
            k = i;
        } while (true);
        return msisdnArray;
    }

    protected void resetAnnouncing() {
        announcePending = false;
    }

    protected void setAnnouncing(boolean flag) {
        announcePending = flag;
    }

    /**
     * Reached from AddParticipantsTask and from weight-10 events. For each number it queues a
     * localized text with the contact's display name and fires ParticipantAddedEvent, without
     * changing the participant set.
     */
    void addParticipantsNotify(Vector vector) {
        for (int i = 0; i < vector.size(); i++) {
            Msisdn msisdn = (Msisdn) vector.elementAt(i);
            presenter.queueText(LocalizedStrings.formatAddingParticipantFailed(contacts.displayNameOf((Identity) msisdn)));
            fire(new ParticipantAddedEvent(getSession(), msisdn));
        }

    }

    /**
     * Reached from RemoveParticipantsTask and from weight-11 events. For each number it queues a
     * text and fires ParticipantJoinedEvent, without changing the participant set.
     */
    void removeParticipantsNotify(Vector vector) {
        for (int i = 0; i < vector.size(); i++) {
            Msisdn msisdn = (Msisdn) vector.elementAt(i);
            presenter.queueText(LocalizedStrings.formatRemovingParticipantFailed(contacts.displayNameOf((Identity) msisdn)));
            fire(new ParticipantJoinedEvent(getSession(), msisdn));
        }

    }

    /**
     * Reached from ClosedStatusTask and from weight-12 events.
     */
    void showStatusReset() {
        presenter.queueText(LocalizedStrings.getChangingGroupInfoFailed());
    }

    /**
     * Members other than the local user whose contact is missing count as not blocked.
     */
    public final boolean hasBlockedParticipant() {
        Msisdn localUser = getLocalUser();
        for (Enumeration enumeration = participants.elements(); enumeration.hasMoreElements(); ) {
            Msisdn other = (Msisdn) enumeration.nextElement();
            if (!localUser.equals(other)) {
                com.evralin.contacts.Contact entry = contacts.getContact(other);
                if (entry != null && entry.isBlocked()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Ignored unless the local user owns the group info, and an empty vector sends nothing. This
     * method does not change the participant set, which changes when a weight-1 event is handled.
     */
    public void addParticipants(Vector vector, boolean flag) {
        if (isPrivateOwner()) {
            Assertions.assertEquals("impossible to add participant to private conversation", 1, getType());
            if (vector.size() != 0) {
                CallEventMessage event = createEvent(new Date(), null);
                event.setCategory(10);
                event.setWeight(1);
                event.setDetails(NetworkEvents.msisdnListToProtocol(vector));
                event.setEnabled(flag);
                sendAndRun(event, new AddParticipantsTask(this, vector));
            }
        }
    }

    /**
     * Sender info is stamped before sending. The returned message id, an updating-group text and
     * the runnable are then passed to the executor.
     */
    private void sendAndRun(CallEventMessage eventMessage, Runnable runnable) {
        addSenderInfo(eventMessage);
        QnUuid messageId = send(eventMessage);
        getExecutor().sendWithTimeout(messageId, LocalizedStrings.getUpdatingGroup(), null, runnable);
    }

    /**
     * True only when group info exists and its number is the local user.
     */
    private boolean isPrivateOwner() {
        return hasGroupInfo() && getLocalUser().equals(groupInfo.getMsisdn());
    }

    public void removeParticipants(Vector vector) {
        if (isPrivateOwner()) {
            Assertions.assertEquals("impossible to remove participant from private conversation", 1, getType());
            if (vector.size() != 0) {
                CallEventMessage event = createEvent(new Date(), null);
                event.setCategory(10);
                event.setWeight(2);
                event.setDetails(NetworkEvents.msisdnListToProtocol(vector));
                sendAndRun(event, new RemoveParticipantsTask(this, vector));
            }
        }
    }

    /**
     * Ignored unless the local user is a member. The report switch is set before sending, and the
     * details carry only the local user, which matches the single-entry assertion for weight 3.
     */
    void leaveConversation(boolean flag) {
        if (isLocalParticipant()) {
            reportLeaveEvent = flag;
            Assertions.assertEquals("impossible to leave private conversation", 1, getType());
            CallEventMessage event = createEvent(new Date(), null);
            event.setCategory(10);
            event.setWeight(3);
            LeaveRequest leaveRequest = new LeaveRequest();
            leaveRequest.add(NetworkEvents.msisdnToProtocol(getLocalUser()));
            event.setDetails(leaveRequest);
            sendAndRun(event, new LeaveTask(this));
        }
    }

    /**
     * Only the title is sent. The local group info changes when the weight-4 event is handled.
     */
    public void setGroupInfo(Contact contact) {
        if (isPrivateOwner()) {
            Assertions.assertEquals("impossible to change group info for private conversation", 1, getType());
            CallEventMessage event = createEvent(new Date(), null);
            event.setCategory(10);
            event.setWeight(4);
            event.setTitle(contact.getName());
            sendAndRun(event, new ClosedStatusTask(this));
        }
    }

    /**
     * Sets the timestamp, conversation and sender. It then attaches a snapshot whose key is the
     * event's conversation id, whose stamp comes from the same date and whose detail is an empty
     * DataBlock.
     */
    public CallEventMessage createEvent(Date date, Msisdn other) {

        CallEventMessage event = new CallEventMessage();
        event.setTimestamp(NetworkEvents.timestampFromDate(date));
        event.setConversation(NetworkEvents.conversationIdToProtocol(getSession()));
        event.setSender(NetworkEvents.msisdnToProtocol(getLocalUser()));
        SnapshotMessage snapshot = new SnapshotMessage();
        snapshot.setKey(event.getConversation());
        snapshot.setStamp(NetworkEvents.bigTimestampFromDate(date));
        snapshot.setDetail(new DataBlock());
        NetworkEvents.attachMessage(event, snapshot);
        return event;
    }

    /**
     * getOtherParticipant throws unless exactly two members include the local user. That exception
     * is caught and logged, and announcePending stays false.
     */
    public void announce() {
        try {
            core.getNetwork().announceTo(NetworkEvents.msisdnToProtocol(getOtherParticipant()));
            setAnnouncing(true);
        } catch (IllegalStateException illegalStateException) {
            log.warn((new StringBuilder()).append("Failed to announce conversation: ").append(illegalStateException.getMessage()).toString());
        }
    }

    /**
     * Replaces, persists and announces the group info without an owner check and without sending
     * anything to the network.
     */
    public void setGroupInfoAndNotify(Contact otherStatus) {
        groupInfo = otherStatus;
        storage.storeEntry(conversationKey, otherStatus);
        fire(new GroupInfoUpdatedEvent(getSession(), otherStatus));
    }

    public boolean hasGroupInfo() {
        return groupInfo != null;
    }

    /**
     * Unlike announce, this does not catch the IllegalStateException that getOtherParticipant
     * throws when the conversation does not have exactly two members.
     */
    public boolean needsAnnounce() {
        return !hasGroupInfo() && contacts.getContactOrNew(getOtherParticipant()).isForumParticipant();
    }

    @Override
    public QnUuid getUserId() {
        return uuid;
    }

    /**
     * Ends the manager's subscription for this event id.
     */
    public void completeEvent(QnUuid eventId) {
        core.unsubscribe(eventId);
    }

    /**
     * Records for other conversations are skipped, and so are records whose kind has no registered
     * session.
     */
    public void routeEvents(Vector events) {
        Enumeration enumeration = events.elements();
        do {
            if (!enumeration.hasMoreElements()) {
                break;
            }
            CallRecordSink call = (CallRecordSink) enumeration.nextElement();
            if (call.getConversation().equals(conversationKey)) {
                RoomSession handler = getHandler(call.getKind());
                if (handler != null) {
                    handler.applyUpdate(call);
                }
            }
        } while (true);
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    /**
     * The executor is the manager's key manager, used by sendAndRun.
     */
    public ResponseRouter getExecutor() {
        return core.getKeyManager();
    }

    public MessageSender getEventMonitor() {
        return eventMonitor;
    }


}
