/*
 * Secure conversation that ties chat events to key agreement. In a one-to-one conversation on an
 * uncompressed connection, persisting the remote participant caches that peer's key store and
 * attaches the peer to the KeyExchangeHandler registered as SENT. Key status changes then go
 * through that handler, while group conversations dispatch an exchange per contact.
 * ConversationEventCrypto seals or checks outgoing events before super.send, and incoming type 2
 * and 4 events are checked and written to history before they fire. The notify methods pass key
 * events on to GroupProtocolListener listeners.
 */
package com.evralin.chat.persistent;

import com.evralin.call.state.CallController2;
import com.evralin.chat.factory.TextMessageHandler;
import com.evralin.contacts.Contact;
import com.evralin.contacts.ContactManager;
import com.evralin.engine2.ApplicationContext;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.debug.assertions.Assertions;
import com.evralin.keyagreement.KeyAgreementManager2;
import com.evralin.keyagreement.KeyAgreementSettings;
import com.evralin.keyexchange.CallKeyInfo;
import com.evralin.keyexchange.CallKeys;
import com.evralin.keyexchange.ConversationKeyStore;
import com.evralin.keyexchange.KeyExchangeHandler;
import com.evralin.keyexchange.SessionEventListener;
import com.evralin.network.message.CallEventMessage;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.QnUuid;
import com.evralin.utils.logger.Logger;

import java.util.Enumeration;

public class ChatEntry extends Conversation {
    private static final Logger logger = Logger.getClassLogger(Conversation.class);

    private final ContactManager contactDirectory;

    /**
     * Key agreement manager that send uses to seal type 6 events with the feature key.
     */
    private KeyAgreementManager2 conversationStore;

    /**
     * Per-peer agreement store. findEntryFor reads from it, and agreed or failed keys are reported
     * to it.
     */
    private SessionEventListener entryStore;

    /**
     * Set only by addParticipantPersisted, so a remote participant must have been persisted before
     * getEntryAt or getEntryFor is called.
     */
    private ConversationKeyStore currentEntryState;

    private final KeyAgreementSettings settings2;

    public ChatEntry(ApplicationContext context, ContactManager contactDirectory, ConversationId threadId, int initialParticipantsCount, QnUuid eventId,
            boolean incoming) {
        super(context, threadId, initialParticipantsCount, eventId, incoming);

        this.contactDirectory = contactDirectory;

        this.conversationStore = context.getKeyAgreementManager();
        this.entryStore = context.getStateHandler();
        this.settings2 = context.getKeyAgreementSettings();
    }

    @Override
    public boolean isSecure() {
        return true;
    }

    public KeyAgreementManager2 getConversationStore() {
        return conversationStore;
    }

    public SessionEventListener getEntryStore() {
        // Falls back on services when the constructor got null from the context.
        if (entryStore == null)
            entryStore = services.getStateHandler();

        return entryStore;
    }

    public CallKeys getEntryAt(int entryStatus) {
        // Expects exactly two participants: the local user and one peer, whose store is
        // currentEntryState.
        Assertions.assertEquals(2, participants.size());

        return currentEntryState.firstValid(entryStatus);
    }

    public CallKeys getEntryFor(CallKeyInfo stepThatNeedsAck) {
        Assertions.assertEquals(2, participants.size());

        return currentEntryState.find(stepThatNeedsAck);
    }

    public boolean hasEntry(int entryStatus, Msisdn peer) {
        ConversationKeyStore state = findEntryFor(peer);

        // Returns false when the peer is null or is the local user, because findEntryFor returns
        // null for both.
        return (state != null) && (state.firstValid(entryStatus) != null);
    }

    protected ConversationKeyStore findEntryFor(Msisdn peer) {
        if ((peer == null) || peer.equals(getLocalUser()))
            return null;

        return entryStore.getAgreement(peer);
    }

    public KeyAgreementSettings getKeyAgreementSettings() {
        return settings2;
    }

    @Override
    void addParticipantPersisted(Msisdn participant) {
        super.addParticipantPersisted(participant);

        // The local user, group conversations and compressed connections get no key store and no
        // key exchange peer.
        if (!participant.equals(getLocalUser()) && !hasGroupInfo()
                && !services.getConnectionSecurity().isCompressed()) {
            currentEntryState = entryStore.getAgreement(participant);
            // Assumes the handler registered under SENT is a KeyExchangeHandler; updateEntryStatus
            // makes the same cast.
            KeyExchangeHandler keyExchangeHandler = (KeyExchangeHandler) getHandler(ChatEntryType.SENT);
            keyExchangeHandler.attachPeer(participant);
        }
    }

    public void updateEntryStatus(int entryStatus) {
        Assertions.assertEquals(2, participants.size());

        KeyExchangeHandler handler = (KeyExchangeHandler) getHandler(ChatEntryType.SENT);

        handler.requestNewKey(entryStatus);
    }

    public void handleEntryStatus(int entryStatus, Msisdn peer) {
        // One-to-one conversations request a new key for this status. Group conversations start an
        // exchange with the peer's contact, which is created if the directory has none.
        if (!hasGroupInfo()) {
            updateEntryStatus(entryStatus);
        } else {
            Contact contact = contactDirectory.getContactOrNew(peer);

            entryStore.dispatchExchange(contact);
        }
    }

    public void applyEntryUpdate(int entryStatus, CallKeyInfo revealOrNull, Msisdn peer) {
        // Revealed keys are removed from the peer's store before the status is handled. The peer
        // must be remote here, because findEntryFor returns null for a null or local peer.
        if (revealOrNull != null) {
            ConversationKeyStore conversationState = findEntryFor(peer);

            conversationState.removeAll(revealOrNull);
        }

        handleEntryStatus(entryStatus, peer);
    }

    public void finishEntry(int level) {
        // Only level 2 keys are rotated in the peer's key store, but the group-created event is
        // fired at every level.
        if (level == 2)
            findEntryFor(getOtherParticipant()).rotate(level);

        fire(new GroupCreatedEvent(getSession()));
    }

    public void storeEntryUpdate(int level, CallKeys conversationState) {
        // Reports the keys agreed at this level with the other participant to the agreement store.
        entryStore.onKeysAgreed(getOtherParticipant(), level, conversationState);
    }

    public void removeEntryUpdate(int level, CallKeyInfo commit, int type) {
        // Only the level reaches the store; commit and type are not used.
        entryStore.onAgreementFailed(getOtherParticipant(), level);
    }

    @Override
    public QnUuid send(CallEventMessage message) {
        boolean shouldSend = true;

        // The conversation id is set first, so the crypto checks below and super.send both see it.
        message.setConversation(NetworkEvents.conversationIdToProtocol(getSession()));
        switch (message.getEventType()) {
        case 2:
        case 4:
            // Type 2 or 4 events with the unknown-key status data or status 2, 5, 6 or 9 are sent without
            // the outgoing crypto check.
            if (((message.getContent() != null) && new String(message.getContent()).equals(TextMessageHandler.unknownKey))
                    || (message.getStatus() == 9)
                    || (message.getStatus() == 2)
                    || (message.getStatus() == 5)
                    || (message.getStatus() == 6))
                break;

            // All other type 2 and 4 events go through the outgoing crypto check, and a false
            // result means the message is not sent.
            shouldSend = isEntryAllowed(message);
            break;

        case 6:
            // Type 6 events are sent only if sealing with the feature key succeeds. Event types
            // other than 2, 4 and 6 go straight to super.send.
            shouldSend = ConversationEventCrypto.sealWithFeatureKey(conversationStore, getOtherParticipant(), message);
            break;
        }

        // Returns null when the message was held back.
        return shouldSend ? super.send(message) : null;
    }

    private boolean isEntryAllowed(CallEventMessage message) {
        return ConversationEventCrypto.handleOutgoingEvent(services, this, getLocalUser(), message);
    }

    @Override
    protected void handleEvent(QnUuid uuid, CallEventMessage message) throws MalformedMsisdnException {
        boolean shouldFire = true;

        switch (message.getEventType()) {
        case 2:
        case 4:
            // With the extended protocol on, type 2 and 4 events are completed without being fired
            // or stored.
            if (FeatureList.getInstance().getFeatureSettings().isExtendedProtocolEnabled()) {
                logger.warn("Received old georgia event while in indiana mode - discarding");
                completeEvent(uuid);
                return;
            }

            shouldFire = isIncomingAllowed(message);
            if (shouldFire) {
                // Allowed events are written to history before they fire. A return of -1 leaves
                // the message's own timestamp in place; any other value replaces it with the
                // stored time.
                long timestamp = services.getHistory().insertNetworkEntry(message);
                if (timestamp != -1)
                    message.setTimestamp(NetworkEvents.timestampFromMillis(timestamp));
            }

            break;
        }

        // Events refused by the incoming check are completed instead of fired.
        if (shouldFire)
            super.handleEvent(uuid, message);
        else
            completeEvent(uuid);
    }

    private boolean isIncomingAllowed(CallEventMessage message)
            throws MalformedMsisdnException {
        return ConversationEventCrypto.handleIncomingEvent(services, this, getLocalUser(), message);
    }

    protected void notifyReceived(Recipient peer, int level) {
        // Only listeners that implement GroupProtocolListener are told the new level; all others
        // are skipped.
        Enumeration _listeners = listeners();
        while (_listeners.hasMoreElements()) {
            RoomSession subSession = (RoomSession) _listeners.nextElement();
            if (subSession instanceof GroupProtocolListener) {
                ((GroupProtocolListener) subSession).onLevelChanged(peer.getAddress()
                        .getMsisdn(), level);
            }
        }
    }

    protected void notifyRead(Recipient peer, int level) {
        // When the TYPING handler is a CallController2, it learns of the confirmed level before
        // the listeners do.
        RoomSession typingHandler = getHandler(ChatEntryType.TYPING);
        if (typingHandler instanceof CallController2)
            ((CallController2) typingHandler).onKeyConfirmed(level);

        Enumeration _listeners = listeners();
        while (_listeners.hasMoreElements()) {
            RoomSession subSession = (RoomSession) _listeners.nextElement();
            if (subSession instanceof GroupProtocolListener) {
                ((GroupProtocolListener) subSession).onSettingsChanged(peer.getAddress()
                        .getMsisdn(), level);
            }
        }
    }

    protected void notifyTyping(Recipient peer, int nameHash) {
        // Same order as notifyRead: the TYPING handler sees the rejection first, then each
        // GroupProtocolListener gets the name hash.
        RoomSession typingHandler = getHandler(ChatEntryType.TYPING);
        if (typingHandler instanceof CallController2)
            ((CallController2) typingHandler).onKeyRejected(nameHash);

        Enumeration _listeners = listeners();
        while (_listeners.hasMoreElements()) {
            RoomSession subSession = (RoomSession) _listeners.nextElement();
            if (subSession instanceof GroupProtocolListener) {
                ((GroupProtocolListener) subSession).onNicknameChanged(peer.getAddress()
                        .getMsisdn(), nameHash);
            }
        }
    }
}
