/*
 * Tracks agreed keys per peer and purpose: purpose 2 keys live only in an in-memory table keyed by
 * Pair(recipient, Integer purpose), while every other purpose is read and written through the
 * ChannelKeysStorage fetched in start(). The constructor builds the retry schedulers and a delayed
 * refresher task; start() fetches the stores, migrates legacy key files and wires a
 * KeyAgreementManager and a KeyAgreementMessageHandler onto the connection; stop() tears them down
 * again. The key accessors dereference keyStore and onEvent uses eventHandler, so they need
 * start() first, and setListener must be called before a key becomes ready or the refresher runs,
 * since both use the listener without a null check. Agreed keys reach notifyKeyReady through
 * onKeyAgreed or markKeyAcknowledged, and version-112 messages come back through
 * handleAgreementMessage to delete keys.
 */
package com.evralin.keyagreement;

import com.evralin.channelkeys.ChannelKeysStorage;
import com.evralin.crypto.keyexchange.model.KeyLifetimes;
import com.evralin.channelkeys.KeyAgreementStore;
import com.evralin.engine2.ApplicationContext;
import com.evralin.engine2.ConversationSettings;
import com.evralin.engine2.DataStorageProvider;
import com.evralin.keyexchange.CallKeyInfo;
import com.evralin.keyexchange.KeyRetryScheduler;
import com.evralin.keyexchange.NodeEventListener;
import com.evralin.core.chat.keyexchange.KeyExchangeParameters;
import com.evralin.chat.persistent.ConversationManager;
import com.evralin.contacts.Contact;
import com.evralin.contacts.ContactManager;
import com.evralin.d.messages.AckRequest;
import com.evralin.d.messages.ErrorResponse;
import com.evralin.d.messages.NotifyRequest;
import com.evralin.d.messages.PayloadReply;
import com.evralin.d.messages.PayloadRequest;
import com.evralin.d.messages.PersistentAction;
import com.evralin.debug.assertions.Assertions;
import com.evralin.events.EventSender;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.message.KeyIdPayload;
import com.evralin.network.message.SessionMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.List;
import com.evralin.utils.Pair;
import com.evralin.utils.QnUuid;
import com.evralin.utils.TaskTimer;
import com.evralin.utils.logger.Logger;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class KeyAgreementManager2 extends EventSender implements NodeEventListener
{
    private static final Logger log;
    private final KeyAgreementSettings settings;
    private KeyAgreementManager eventHandler;
    private KeyAgreementMessageHandler messageHandler;
    private ChannelKeysStorage keyStore;
    /**
     * Store of in-progress agreement states per peer and purpose; countNeededKeys subtracts its
     * counts so no new key is requested while attempts are still active.
     */
    private KeyAgreementStore attemptCounter;
    private KeyExchangeParameters timing;
    private Recipient peerId;
    private final ApplicationContext context;
    private final ConversationSettings executor;
    private final Connection sender;
    private TaskTimer refreshTimer;
    /**
     * Holds the purpose 2 keys as KeyExchangeData; nothing here is persisted, stop() clears it,
     * and a key removal message for the peer drops the entry.
     */
    private Hashtable pendingKeys;
    private ContactManager listener;
    private KeyRetryScheduler keyTracker;
    /**
     * Built only on compressed connections, so every use of it checks for null first.
     */
    private KeyRetryScheduler secondaryTracker;
    protected DataStorageProvider preferences;
    
    /**
     * Creates a key agreement manager for the given application context.
     * @param context The application context providing settings, storage and network access
     */
    public KeyAgreementManager2(final ApplicationContext context) {
        pendingKeys = new Hashtable();
        this.context = context;
        executor = context.getThread();
        sender = context.getNetwork().getConnection();
        settings = context.getKeyAgreementSettings();
        timing = settings.getTiming();
        preferences = context;
        
        // The primary tracker is always created, so registerTracked, refreshPendingEntry and
        // stop() can use it unconditionally; on an unencrypted connection it is switched off
        // instead of being left out.
        keyTracker = new KeyRetryScheduler(context, this, 1);
        if (!context.getConnectionSecurity().isEncrypted()) {
            disableTracking();
        }
        
        if (context.getConnectionSecurity().isCompressed()) {
            secondaryTracker = new KeyRetryScheduler(context, this, 3);
        }
        
        // The first refresh runs after half the shorter of the two periods; for example a
        // recentKeyPeriod of 10 h and a keyRenewalPeriod of 24 h give a 5 h delay.
        long tick = Math.min(timing.recentKeyPeriod, timing.keyRenewalPeriod) / 2L;
        refreshTimer = TaskTimer.startDelayed(tick, new PendingKeysRefresher(this), executor);
    }
    
    public void setListener(final ContactManager listener) {
        this.listener = listener;
    }
    
    public void registerTracked(final ConversationManager manager) {
        keyTracker.setConversationManager(manager);
        if (secondaryTracker != null) {
            secondaryTracker.setConversationManager(manager);
        }
    }
    
    public KeyAgreementSettings getSettings() {
        return settings;
    }
    
    public KeyAgreementManager getEventHandler() {
        return eventHandler;
    }
    
    /**
     * Purpose 2 is the only one held in memory; the accessors below branch on this to choose
     * between pendingKeys and keyStore.
     */
    public static boolean isLocalPurpose(final int purpose) {
        return purpose == 2;
    }
    
    /**
     * Starts the manager.
     */
    public void start() {
        peerId = context.getLocalRecipient();
        keyStore = (ChannelKeysStorage) context.getServices().getStore(ChannelKeysStorage.class);
        Assertions.assertNotNull(keyStore);
        final KeyLifetimes lifetimes = new KeyLifetimes();
        lifetimes.purpose1Lifetime = timing.lifetime;
        lifetimes.purpose3Lifetime = timing.lifetime;
        // Both purpose 1 and purpose 3 keys get the same lifetime from the timing parameters.
        keyStore.createValidKeysView(lifetimes);
        attemptCounter = (KeyAgreementStore) context.getServices().getStore(KeyAgreementStore.class);
        Assertions.assertNotNull(attemptCounter);
        // Runs after keyStore is assigned, because migration writes every legacy key into it.
        migrateLegacyKeys();
        final Connection connection = context.getNetwork().getConnection();
        eventHandler = new KeyAgreementManager(context, executor, connection, context.getCapabilityManager(), this, attemptCounter);
        messageHandler = new KeyAgreementMessageHandler(this, executor);
        // Incoming protocol packets now reach handleKeyResponse through the message handler and
        // the static handleAgreementMessage bridge.
        connection.addProtocolListener(messageHandler);
    }
    
    /**
     * Stops the manager.
     */
    public void stop() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        keyTracker.stop();
        if (secondaryTracker != null) {
            secondaryTracker.stop();
        }
        // The listener is detached before stop2 so no further packet is routed to a handler that
        // is being stopped.
        context.getNetwork().getConnection().removeProtocolListener(messageHandler);
        messageHandler.stop2();
        messageHandler = null;
        // The executor is the engine's own thread, which outlives the engine's restart: it is not
        // shut down here. The manager is meant to be started again only after it is rebuilt.
        eventHandler.close();
        eventHandler = null;
        keyStore = null;
        peerId = null;
        // Only the in-memory purpose 2 keys are dropped; keys in the ChannelKeysStorage remain.
        pendingKeys.clear();
    }
    
    /**
     * Routes a queued persistent action: a NotifyRequest is sent directly as a key removal
     * message, the reply, request, ack and error kinds are forwarded to eventHandler, and any
     * other kind is ignored.
     */
    public void onEvent(final PersistentAction action) {
        if (action instanceof NotifyRequest) {
            sendKeyMessage((NotifyRequest)action);
        }
        else if (action instanceof PayloadReply) {
            eventHandler.sendNotify((PayloadReply)action);
        }
        else if (action instanceof PayloadRequest) {
            eventHandler.sendPayload((PayloadRequest)action);
        }
        else if (action instanceof AckRequest) {
            eventHandler.sendAck((AckRequest)action);
        }
        else if (action instanceof ErrorResponse) {
            eventHandler.sendError((ErrorResponse)action);
        }
    }
    
    /**
     * Returns the creation date of the persisted key; purpose 2 is asserted against and yields
     * null because those keys have no stored date.
     */
    public Date getKeyTimestamp(final Recipient p, final int purpose) {
        final boolean local = isLocalPurpose(purpose);
        Assertions.assertFalse(local);
        if (local) {
            return null;
        }
        return keyStore.findKeyCreationDate(p, purpose, (CallKeyInfo)null);
    }
    
    public List getKeys(final Msisdn sender, final int purpose) {
        return listKeys(new Recipient(sender), purpose);
    }
    
    /**
     * For purpose 2 the list holds whatever pendingKeys returns for the pair; every other purpose
     * loads all channel keys for the recipient from keyStore.
     */
    public List listKeys(final Recipient recipient, final int purpose) {
        Assertions.assertEquals(1, purpose);
        if (isLocalPurpose(purpose)) {
            final List channelKeys = List.create();
            channelKeys.append(pendingKeys.get(new Pair(recipient, new Integer(purpose))));
            return channelKeys;
        }
        return keyStore.loadChannelKeys(recipient, purpose);
    }
    
    public KeyExchangeData getKeyEntry(final Msisdn sender, final int purpose) {
        return findKeyEntry(new Recipient(sender), purpose);
    }
    
    /**
     * Purpose 2 returns the in-memory entry, or null when the pair has none, since Hashtable.get
     * returns null for a missing key.
     */
    public KeyExchangeData findKeyEntry(final Recipient sender, final int purpose) {
        if (isLocalPurpose(purpose)) {
            return (KeyExchangeData)pendingKeys.get(new Pair(sender, new Integer(purpose)));
        }
        return keyStore.findChannelKey(sender, purpose, (CallKeyInfo)null);
    }
    
    /**
     * Unlike findKeyEntry, this looks up the stored key of one specific exchange given by entry.
     */
    public KeyExchangeData fetchKeyEntry(final Recipient key, final int purpose, final CallKeyInfo entry) {
        final boolean local = isLocalPurpose(purpose);
        Assertions.assertFalse(local);
        if (local) {
            return null;
        }
        return keyStore.findChannelKey(key, purpose, entry);
    }
    
    /**
     * Bumps the counter on data itself before persisting; for example a counter of 4 becomes 5 and
     * 5 is written as the sent sequence number for data's kind and exchangeId.
     */
    public boolean renewKey(final Recipient recipient, final KeyExchangeData data) {
        final int counter = data.counter = data.getCounter() + 1;
        return requestKey(recipient, data.kind, data.exchangeId, counter);
    }
    
    public boolean requestKeyForPeer(final Msisdn sender, final int purpose, final CallKeyInfo entry, final int key) {
        return requestKey(new Recipient(sender), purpose, entry, key);
    }
    
    public boolean requestKey(final Recipient recipient, final int purpose, final CallKeyInfo entry, final int index) {
        final boolean local = isLocalPurpose(purpose);
        Assertions.assertFalse(local);
        if (local) {
            return false;
        }
        return keyStore.updateSentSequenceNumber(recipient, purpose, entry, index);
    }
    
    /**
     * The offset is applied to data in memory and then written as the received sequence number.
     */
    public boolean extendKey(final Recipient recipient, final KeyExchangeData data, final int offset) {
        data.appendValue(offset);
        return refreshKey(recipient, data.kind, data.exchangeId, offset);
    }
    
    public boolean refreshKeyForPeer(final Msisdn sender, final int purpose, final CallKeyInfo entry, final int key) {
        return refreshKey(new Recipient(sender), purpose, entry, key);
    }
    
    public boolean refreshKey(final Recipient recipient, final int purpose, final CallKeyInfo entry, final int index) {
        final boolean local = isLocalPurpose(purpose);
        Assertions.assertFalse(local);
        if (local) {
            return false;
        }
        return keyStore.updateReceivedSequenceNumber(recipient, purpose, entry, index);
    }
    
    /**
     * Purpose 2 keys go into pendingKeys stamped with the current time rather than date; all other
     * purposes are stored with the given date. Listeners are told here only when the sender flag
     * is set; otherwise notifyKeyReady is reached only through markKeyAcknowledged.
     */
    public void onKeyAgreed(final Date date, final Recipient recipient, final int purpose, final CallKeyInfo info, final byte[] suiteKey, final byte[] keyBuffer2, final byte[] keyBuffer3, final byte[] keyBuffer4, final String sraps, final boolean sender) {
        log.info("(" + context.getLocalAddress() + ") keys agreed with " + recipient + " for purpose " + purpose);
        if (isLocalPurpose(purpose)) {
            final KeyExchangeData data = new KeyExchangeData(info, purpose, new Date(), suiteKey, keyBuffer2, keyBuffer3, keyBuffer4, -1, sraps);
            pendingKeys.put(new Pair(recipient, new Integer(purpose)), data);
        }
        else {
            keyStore.storeChannelKey(recipient, purpose, info, date, suiteKey, keyBuffer2, keyBuffer3, keyBuffer4, sender);
        }
        if (sender) {
            notifyKeyReady(recipient, purpose, sraps);
        }
    }
    
    /**
     * Purpose 1 is always handled, other purposes only when the extended protocol feature is on;
     * nothing is notified when markAcknowledged returns false.
     */
    public void markKeyAcknowledged(final Recipient recipient, final int purpose, final CallKeyInfo entry) {
        if (purpose == 1 || FeatureList.getInstance().getFeatureSettings().isExtendedProtocolEnabled()) {
            if (keyStore.markAcknowledged(recipient, purpose, entry)) {
                log.debug("Successfully marked key " + entry + " with purpose " + purpose + " as acknowledged");
                notifyKeyReady(recipient, purpose, null);
            }
            else {
                log.info("Could not mark key " + entry + " with purpose " + purpose + " as acknowledged");
            }
        }
    }
    
    /**
     * The contact is flagged and its pending retry cancelled before listeners and event handlers
     * hear of the key, and queued actions waiting on this channel key are dispatched last. The
     * purpose 1 branch assumes the recipient's address is an Msisdn.
     */
    private void notifyKeyReady(final Recipient recipient, final int purpose, final String sraps) {
        if (purpose == 1) {
            final Contact contact = listener.getContact((Msisdn)recipient.getAddress());
            if (contact != null) {
                contact.setHasSmsKey(true);
                keyTracker.cancelPending(contact);
            }
        }
        listener.onKeyStatusChanged(recipient, purpose);
        fire(new KeyAgreementSuccessEvent(recipient, purpose, sraps));
        context.getActionQueue().dispatchPending(PersistentAction.channelKey(purpose, recipient));
    }
    
    /**
     * Only fires the failure event; no stored key or attempt record is touched.
     */
    protected void onKeyAgreementFailed(final Recipient recipient, final int purpose) {
        log.info("Key agreement failed with " + recipient + " for purpose " + purpose);
        fire(new KeyAgreementFailureEvent(recipient, purpose));
    }
    
    /**
     * Each key of the legacy date table is a peer number, and every legacy key is imported as
     * purpose 1 with the sender flag set. The legacy files are deleted only after the loop and
     * only if there was at least one entry, so if storing throws partway they remain.
     */
    private void migrateLegacyKeys() {
        final SmsKeyStore legacyStore = new SmsKeyStore(preferences.getDataStorage());
        legacyStore.loadKeyFiles();
        final boolean migrating = !legacyStore.getKeyDates().isEmpty();
        final Enumeration legacyKeys = legacyStore.getKeyDates().keys();
        while (legacyKeys.hasMoreElements()) {
            final String users = (String)legacyKeys.nextElement();
            final Recipient peer = new Recipient(Msisdn.fromNullable(users));
            final KeyExchangeData data = legacyStore.loadKeys(peer, 1, null);
            keyStore.storeChannelKey(peer, 1, data.getExchangeId(), data.getCreatedAt(), data.getKeyBuffer1(), data.getKeyBuffer2(), data.getKeyBuffer3(), data.getKeyBuffer4(), true);
        }
        if (migrating) {
            KeyAgreementManager2.log.info("Migration to sql sms keys storage ended, deleting old files");
            legacyStore.deleteAllKeys();
        }
    }
    
    /**
     * Re-queues the contact on both retry schedulers when the secondary one exists.
     */
    public void refreshPendingEntry(final Contact entry) {
        keyTracker.requestKey(entry);
        if (secondaryTracker != null) {
            secondaryTracker.requestKey(entry);
        }
    }
    
    /**
     * Returns how many new keys to request for the peer and purpose; 0 means none.
     */
    public int countNeededKeys(final int purpose, final Recipient peerId) {
        switch (purpose) {
            case 1: {
                if (context.getCapabilityManager().appliedCapabilitiesFor(peerId.getAddress()).isSmsEnabled()) {
                    final Date date = getKeyTimestamp(peerId, 1);
                    // Purpose 1 needs a key only when the peer's applied capabilities allow SMS,
                    // the stored key is missing or at least keyRenewalPeriod old, and no attempt
                    // is active; for example a 24 h period and a 25 h old key with no active
                    // attempt give 1.
                    if ((date == null || date.getTime() <= System.currentTimeMillis() - timing.keyRenewalPeriod) && attemptCounter.countActiveStates(peerId, purpose) <= 0) {
                        return 1;
                    }
                }
                return 0;
            }
            case 2: {
                return 1;
            }
            case 3: {
                final long offset = timing.recentKeyPeriod;
                final int max = settings.getMaxAttempts();
                final int keyCount = keyStore.countRecentKeys(peerId, purpose, offset);
                // Missing recent keys minus active attempts, floored at 0; for example max 5 with
                // 2 recent keys and 1 active attempt gives 2, while 5 or more recent keys give 0.
                return (keyCount < max) ? Math.max(0, max - (keyCount + attemptCounter.countActiveStates(peerId, purpose))) : 0;
            }
            default: {
                return 0;
            }
        }
    }
    
    /**
     * NodeEventListener entry point that wraps the number in a Recipient.
     */
    @Override
    public int keysNeeded(final int purpose, final Msisdn p) {
        return countNeededKeys(purpose, new Recipient(p));
    }
    
    /**
     * A pending purpose 2 entry for the sender takes priority and is removed without reading the
     * payload; only when none exists is the payload's key id converted to a CallKeyInfo and that
     * stored key deleted, so one message removes at most one key.
     */
    private void handleKeyResponse(final Recipient sender, final KeyIdPayload resp) throws MalformedMsisdnException {
        if (pendingKeys.containsKey(new Pair(sender, new Integer(2)))) {
            pendingKeys.remove(new Pair(sender, new Integer(2)));
        }
        else {
            final QnUuid uuid = NetworkEvents.uuidFromProtocol(resp.getKeyId());
            keyStore.deleteChannelKey(sender, CallKeyInfo.fromBytes(uuid.toByteArray()));
        }
    }
    
    public void clearKeys() {
        keyStore.clearAllKeys();
    }
    
    public void forgetKeys(final Msisdn peer) {
        keyStore.deletePeerKeys(new Recipient(peer));
    }
    
    /**
     * Besides the peer's keys, also removes the peer's purpose 1 attempt records, so
     * countNeededKeys no longer sees active attempts for it.
     */
    public void forgetKeyAndCount(final Msisdn peer) {
        keyStore.deletePeerKeys(new Recipient(peer));
        attemptCounter.deleteByPeerAndPurpose(peer, 1);
    }
    
    /**
     * Affects only the primary tracker; the secondary tracker stays enabled.
     */
    public void disableTracking() {
        keyTracker.setEnabled(false);
    }
    
    /**
     * Builds a key removal message carrying the request's UUID and sends it from the local
     * recipient set in start() to the action's peer, tagged with the action's id.
     */
    private void sendKeyMessage(final NotifyRequest action) {
        final KeyIdPayload payload = new KeyIdPayload();
        payload.setKeyId(NetworkEvents.uuidToProtocol(action.getRequestUuid()));
        final SessionMessage msg = new SessionMessage();
        // 112 marks a key removal notice, handled by KeyAgreementMessageHandler
        msg.setVersion(112);
        msg.setKeyIdPayload(payload);
        sender.sendMessageWithUuid(peerId, action.getPeer(), msg, action.getId(), true);
    }
    
    static {
        log = Logger.getClassLogger(KeyAgreementManager2.class);
    }

    /**
     * Package-level accessor that lets PendingKeysRefresher read the private listener.
     */
    static ContactManager getListener(KeyAgreementManager2 manager){
      return manager.listener;
    }
    
    /**
     * Bridge that lets KeyAgreementMessageHandler call the private handleKeyResponse.
     */
    static void handleAgreementMessage(KeyAgreementManager2 manager,Recipient sender,KeyIdPayload payload) throws MalformedMsisdnException {
      manager.handleKeyResponse(sender,payload);
    }
}
