/*
 * Base class for chat messages that track one delivery status per participant. `states` maps each
 * participant `Msisdn` to a `StatusEntry`, and the query methods (`hasState`, `hasAnyState`,
 * `allHaveState`, `isReady`, `isSendable`) scan that table. `setState` is the one writer of
 * entries, and the `MessageStatus.canTransitionTo` check gates every write. `begin` fills in the
 * sender and payload on a session built with the public constructor, and `copyTo` deep-copies the
 * per-participant state into a duplicate.
 */
package com.evralin.chat.persistent;

import com.evralin.conversation.event.CallRecordSink;
import com.evralin.sync.StoredItem;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.QnUuid;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class ChatSession extends CallRecordSink {
    /**
     * Maps participant `Msisdn` to its `StatusEntry`; entries are added or replaced only through
     * `setState` or copied in by a constructor or `copyTo`.
     */
    private Hashtable states;
    /**
     * Participants recorded through `acknowledge`; `resendIfUnread` in the manager skips anyone in
     * this set.
     */
    private ObjectSet acknowledged;
    /**
     * Becomes true the first time any participant gets a state for which `isAwaitingKeys` holds;
     * no method here clears it again, and it switches `isSendable` to the pending check.
     */
    private boolean flagged;
    private boolean resolved = false;

    /**
     * Starts with no sender, no timestamp, no payload and an empty state table; `begin` must run
     * before methods that read `participant`, such as `isOwner` or `isSameAs`.
     */
    public ChatSession(ChatEntryType id, ConversationId conversation) {
        super(id, null, conversation, null, null, false);
        this.conversation = conversation;
        this.states = new Hashtable();
        this.acknowledged = new ObjectSet();
        this.flagged = false;
    }

    /**
     * `stateTable` must not be null since its keys are enumerated. Each entry is cloned so later
     * state changes do not touch the caller's table, while the `acknowledged` set is stored as
     * passed, not copied.
     */
    protected ChatSession(ChatEntryType id, ConversationId conversation, Msisdn owner, Date sentTime,
            Hashtable stateTable, ObjectSet acknowledged, StoredItem item, boolean isNew, boolean flagged) {
        super(id, owner, conversation, sentTime, item, isNew);
        this.conversation = conversation;
        if (owner != null) {
            participant = (Msisdn) owner.copy();
        }
        this.flagged = flagged;
        this.states = new Hashtable();
        Enumeration enumeration = stateTable.keys();
        while (enumeration.hasMoreElements()) {
            Object key = enumeration.nextElement();
            states.put(key, ((StatusEntry) stateTable.get(key)).clone());
        }
        this.acknowledged = acknowledged;
    }

    /**
     * Makes the recipient's address the sender and creates a payload with a fresh `QnUuid`, so
     * each call gives the session a new identity.
     */
    public void begin(Recipient recipient, Date timestamp) {
        participant = (Msisdn) recipient.getAddress();
        setTimestamp(timestamp);
        payload = new StoredItem(QnUuid.getInstance(), recipient);
        active = true;
    }

    /**
     * True when `jid` is the sender and at least one participant is in any of these six delivery
     * states.
     */
    public boolean isOwnerActive(Msisdn sourceJid) {
        return isOwner(sourceJid) &&
                hasAnyState(
                        new MessageStatus[]{MessageStatus.SENDING, MessageStatus.SENT,
                                MessageStatus.TIMED_OUT, MessageStatus.TAMPERED, MessageStatus.RECIPIENT_OFFLINE, MessageStatus.FAILED
                        });
    }

    public boolean isOwnerConfirmed(Msisdn jid) {
        return isInvitation() && hasState(MessageStatus.FAILED) && isOwner(jid);
    }

    public boolean isRemote(Msisdn jid) {
        return !isInvitation();
    }

    public boolean hasState(MessageStatus state) {
        Enumeration enumeration = states.elements();
        while (enumeration.hasMoreElements()) {
            StatusEntry e = (StatusEntry) enumeration.nextElement();
            if (e.status.equals(state)) return true;
        }
        return false;
    }

    /**
     * The parameter shadows the field, so the table is reached as `this.states`; returns true on
     * the first participant whose state matches any listed value.
     */
    public boolean hasAnyState(MessageStatus[] states) {
        Enumeration enumeration = this.states.elements();
        while (enumeration.hasMoreElements()) {
            StatusEntry i = (StatusEntry) enumeration.nextElement();
            for (int j = 0; j < states.length; j++) {
                if (i.status.equals(states[j])) return true;
            }
        }
        return false;
    }

    /**
     * Returns true for an empty table, which is why `isReady` checks `hasNoParticipants` first.
     */
    public boolean allHaveState(MessageStatus state) {
        Enumeration enumeration = states.elements();
        while (enumeration.hasMoreElements()) {
            StatusEntry i = (StatusEntry) enumeration.nextElement();
            if (!i.status.equals(state)) return false;
        }
        return true;
    }

    public abstract boolean isOpen();

    @Override
    public boolean isSameAs(Object candidate) {
        if (!(candidate instanceof ChatSession)) return false;
        ChatSession session = (ChatSession) candidate;
        if (session.participant.equals(participant) &&
                session.states.size() == states.size()) {
            Enumeration enumeration = session.states.keys();
            while (enumeration.hasMoreElements()) {
                Msisdn jid = (Msisdn) enumeration.nextElement();
                if (!states.containsKey(jid) ||
                        !((StatusEntry) states.get(jid)).matches(session.states.get(jid))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Unknown participants report `UNKNOWN`, which lets `setState` add a new participant when
     * `UNKNOWN` can transition to the requested state.
     */
    public MessageStatus stateOf(Msisdn participant) {
        MessageStatus state = MessageStatus.UNKNOWN;
        return states.containsKey(participant) ? ((StatusEntry) states.get(participant)).status : state;
    }

    @Override
    public Object getSortKey() {
        return timestamp;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * Order follows `Hashtable` key enumeration, not insertion or sort order.
     */
    public Msisdn[] getParticipants() {
        Msisdn[] list = new Msisdn[states.size()];
        Enumeration enumeration = states.keys();
        int i = 0;
        while (enumeration.hasMoreElements()) {
            list[i++] = (Msisdn) enumeration.nextElement();
        }
        return list;
    }

    /**
     * Unlike `setState`, never adds a participant that has no entry yet.
     */
    public void updateState(Msisdn target, MessageStatus state, Date stateTime) {
        if (states.containsKey(target)) {
            setState(target, state, stateTime);
        }
    }

    /**
     * A rejected transition is silently ignored, so callers cannot tell whether the state changed.
     */
    public void setState(Msisdn target, MessageStatus state, Date stateTime) {
        if (stateOf(target).canTransitionTo(state)) {
            if (!flagged && state.isAwaitingKeys()) flagged = true;
            states.put(target, new StatusEntry(state, stateTime, target));
        }
    }

    /**
     * Moves every participant except the sender to the given state, each subject to the transition
     * check.
     */
    void updateOthers(MessageStatus state, Date stateTime) {
        Enumeration enumeration = getStates().keys();
        while (enumeration.hasMoreElements()) {
            Msisdn jid = (Msisdn) enumeration.nextElement();
            if (!jid.equals(getParticipant())) {
                updateState(jid, state, stateTime);
            }
        }
    }

    /**
     * All participants get the same timestamp, taken once before the loop.
     */
    public void setStateForAll(MessageStatus state) {
        Msisdn[] pp = getParticipants();
        Date t = new Date();
        for (int i = 0; i < pp.length; i++) {
            setState(pp[i], state, t);
        }
    }

    /**
     * Gives the copy its own state table with cloned entries and its own acknowledged set; the
     * `Msisdn` elements themselves are shared.
     */
    protected void copyTo(ChatSession copy) {
        super.copyTo(copy);

        copy.states = new Hashtable();

        Enumeration enumeration = states.keys();
        while (enumeration.hasMoreElements()) {
            Msisdn jid = (Msisdn) enumeration.nextElement();
            copy.states.put(jid, ((StatusEntry) states.get(jid)).clone());
        }

        copy.acknowledged = new ObjectSet();
        enumeration = acknowledged.elements();
        while (enumeration.hasMoreElements()) {
            Msisdn jid = (Msisdn) enumeration.nextElement();
            copy.acknowledged.add(jid);
        }
        copy.flagged = this.flagged;
    }

    public abstract ChatSession duplicate();

    public boolean isOwner(Msisdn jid) {
        return participant.equals(jid);
    }

    public Msisdn getSender() {
        return participant;
    }

    /**
     * Index of the sender's bubble colour in group chats: the same for every message of one sender,
     * never negative.
     */
    public int getColorIndex() {
        // Clearing the sign bit keeps the value non-negative, e.g. a hash of -1 (0xFFFFFFFF)
        // becomes 0x7FFFFFFF = 2147483647; a session without a sender gets 0.
        return participant == null ? 0 : participant.hashCode() & 0x7fffffff;
    }

    @Override
    public String toString() {
        return "from " + participant + " at " + timestamp + " " + states.toString() + (isInactive() ? " (read)" : "");
    }

    public boolean isAcknowledged(Msisdn jid) {
        return acknowledged.contains(jid);
    }

    public boolean acknowledge(Msisdn jid) {
        return acknowledged.add(jid);
    }

    /**
     * Returns the live set, so changes by the caller alter this session.
     */
    public ObjectSet getAcknowledged() {
        return acknowledged;
    }

    /**
     * Returns the live table; callers that put entries directly bypass the transition check and
     * the `flagged` update in `setState`.
     */
    public Hashtable getStates() {
        return states;
    }

    /**
     * True when any participant is in `REQUESTING_KEYS` or `WAITING_FOR_KEYS`.
     */
    public boolean isPendingOrDone() {
        return hasAnyState(new MessageStatus[]{MessageStatus.REQUESTING_KEYS, MessageStatus.WAITING_FOR_KEYS});
    }

    public boolean isPending() {
        return hasState(MessageStatus.REQUESTING_KEYS);
    }

    public boolean isOffered() {
        return hasState(MessageStatus.SENDING);
    }

    public boolean isAccepted() {
        return hasState(MessageStatus.SENT);
    }

    /**
     * For the sender, ready means at least one participant and all of them `ACKNOWLEDGED`; for
     * anyone else, only their own state counts. With A `ACKNOWLEDGED` and B `SENT`, the sender
     * gets false and A gets true.
     */
    public boolean isReady(Msisdn destination) {
        return isFrom(destination) ? (!hasNoParticipants() && allHaveState(getDefaultState())) :
                stateOf(destination).equals(getDefaultState());
    }

    /**
     * Returns the state a participant has to reach for the session to be ready.
     */
    protected MessageStatus getDefaultState() {
        return MessageStatus.ACKNOWLEDGED;
    }

    public boolean isSuspended() {
        return hasState(MessageStatus.TAMPERED);
    }

    public boolean isFinished() {
        return hasAnyState(new MessageStatus[]{MessageStatus.FAILED, MessageStatus.RECIPIENT_OFFLINE,
                MessageStatus.TIMED_OUT
        });
    }

    public String describe(Msisdn destination) {
        return isFrom(destination) ? LocalizedStrings.getCouldNotBeSent() : LocalizedStrings.getCouldNotBeReceived();
    }

    public boolean hasNoParticipants() {
        return states.isEmpty();
    }

    @Override
    public boolean isVisibleTo(Msisdn destination) {
        return isReady(destination);
    }

    /**
     * Returns false once resolved is set; until isVisibleTo succeeds each call retries and returns
     * true.
     */
    boolean tryResolve(Msisdn self) {
        if (resolved) return false;

        resolved = isVisibleTo(self);
        return true;
    }

    public boolean isSendable() {
        // A flagged session is sendable only while some participant is `REQUESTING_KEYS`;
        // otherwise a `SENDING` participant or an empty table is enough.
        return isFlagged() ? isPending() : (isOffered() || hasNoParticipants());
    }
}
