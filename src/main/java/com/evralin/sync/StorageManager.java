/*
 * Owns the sync engine for stored history and the cache of QueryHandle objects that read from it.
 * open creates and initializes the engine, then queues a clear on every cached handle. close
 * empties the cache, flushes the engine and drops it; after that, guarded writes are skipped with
 * a logged warning and guarded reads return an empty vector, null or -1. Methods that write
 * through the engine assert they run on the context thread. The package-level apply and queue
 * methods take change notifications, pick the cached handles whose filters match and fire command
 * events through them.
 */
package com.evralin.sync;

import com.evralin.engine2.ApplicationContext;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.debug.assertions.Assertions;
import com.evralin.events.BaseConversation;
import com.evralin.events.Event;
import com.evralin.events.EventSource2;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.message.CallEventMessage;
import com.evralin.messages.Document2;
import com.evralin.messages.Frame;
import com.evralin.recipient.Contact;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.Arrays;
import com.evralin.utils.QnUuid;
import com.evralin.utils.logger.Logger;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class StorageManager extends BaseConversation {
    /**
     * Null until open and after close; checkLoaded guards most uses.
     */
    private SyncEngine database = null;
    /**
     * Batch size and entry cap handed to the SyncEngine constructor in open.
     */
    private final int batchSize = 500;
    private final int maxEntries = 10000;
    /**
     * Cache of QueryHandle objects keyed by the string built in lookupHandle; emptied on close.
     */
    private Hashtable handlesByKey = new Hashtable();
    private final Logger logger = Logger.getClassLogger(StorageManager.class);
    final ApplicationContext owner;
    final EventSource2 context;
    private CacheCallbacks callbacks;
    private LoadQueue queue;

    /**
     * Static access for CacheCallbacks, which cannot call the private checkLoaded.
     */
    static boolean isLoaded(StorageManager manager) {
        return manager.checkLoaded();
    }

    static SyncEngine getDatabase(StorageManager manager) {
        return manager.database;
    }

    public StorageManager(ApplicationContext context) {
        this.owner = context;
        this.context = context.getThread();
        // getTarget returns these callbacks, and dispatchTo links the manager to its own
        // LoadQueue.
        callbacks = new CacheCallbacks(this, this.context);
        queue = new LoadQueue();
        dispatchTo(queue);
    }

    private boolean checkLoaded() {
        if (database == null) {
            logger.warn("got a DB request, but the DB is not loaded yet.");
            return false;
        }
        return true;
    }

    @Override
    public Event getTarget() {
        return callbacks;
    }

    public LoadQueue getQueue() {
        return queue;
    }

    /**
     * Returns a cached handle, so two calls with the same recipient and the same types in any
     * order give one shared object.
     */
    public QueryHandle getOrCreateHandle(ConversationId recipient, ChatEntryType[] types) {
        Vector ids = new Vector();

        if (recipient != null) {
            ids.addElement(recipient);
        }

        return lookupHandle(ids, Arrays.toVector(types));
    }

    /**
     * Unlike getOrCreateHandle, this builds an uncached handle with types in the given order;
     * collectMatching and queueAll never reach it.
     */
    public QueryHandle createHandle(ConversationId recipient, ChatEntryType[] types) {
        Assertions.assertOnThread(getContext());
        Vector ids = new Vector();

        if (recipient != null) {
            ids.addElement(recipient);
        }

        return new QueryHandle(this, ids, Arrays.toVector(types));
    }

    // handles are cached by their recipients and sorted entry types
    private synchronized QueryHandle lookupHandle(Vector ids, Vector values) {
        // Sorts a copy so the caller's vector keeps its order.
        Vector sortedValues = Arrays.copyVector(values);
        Arrays.sortVector(sortedValues);
        // Example: recipient R with types [B, A] gives the text of the vector [R], a comma, then
        // the text of [A, B]; types given as [A, B] produce the same key.
        String key = new StringBuffer().append(ids).append(",").append(sortedValues).toString();
        QueryHandle handle = (QueryHandle) handlesByKey.get(key);

        if (handle == null) {
            // The new handle stores the sorted copy, so its getParams returns types in sorted
            // order.
            handle = new QueryHandle(this, ids, sortedValues);
            handlesByKey.put(key, handle);
        }

        return handle;
    }

    public void deleteItem(ConversationId recipient) {
        Assertions.assertOnThread(getContext());
        if (checkLoaded()) {
            database.ensureEntry(recipient);
        }
    }

    public void storeAt(ConversationId recipient, Date date, Msisdn message) {
        Assertions.assertOnThread(getContext());
        if (checkLoaded()) {
            database.recordEvent(recipient, date, message);
        }
    }

    public void store(ConversationId recipient, Msisdn message) {
        Assertions.assertOnThread(getContext());
        if (checkLoaded()) {
            database.setUser(recipient, message);
        }
    }

    public void storeFlagged(ConversationId recipient, boolean active) {
        Assertions.assertOnThread(getContext());
        if (checkLoaded()) {
            database.setFlagged(recipient, active);
        }
    }

    public void update(ConversationId recipient, Msisdn message) {
        Assertions.assertOnThread(getContext());
        if (checkLoaded()) {
            database.removeUserChange(recipient, message);
        }
    }

    public void storeAll(ConversationId recipient, Vector entries) {
        Assertions.assertOnThread(getContext());
        if (checkLoaded()) {
            database.setUsers(recipient, entries);
        }
    }

    public void storeEntry(ConversationId recipient, Contact info) {
        Assertions.assertOnThread(getContext());
        if (checkLoaded()) {
            database.setEntryInfo(recipient, info);
        }
    }

    public void storeBinding(CallRecordSink record) {
        Assertions.assertOnThread(getContext());
        if (checkLoaded()) {
            // The record is converted to the engine's form before adding, and that conversion
            // itself needs the engine.
            database.addEvent(ProtoConverter.toProto(record, database));
        }
    }

    public void storeNetworkEntry(CallEventMessage message) {
        Assertions.assertOnThread(getContext());
        // The IV is asserted present even when the engine is closed and nothing is stored.
        Assertions.assertNotNull(message.getIv());
        if (checkLoaded()) {
            // The recipient id comes from the header bytes via fromBytesUnchecked, and
            // NetworkEvents converts the body to milliseconds.
            ConversationId id = ConversationId.fromBytesUnchecked(message.getHeader().getData());
            database.addSignature(id, message.getIv(), NetworkEvents.millisFromTimestamp(message.getBody()));
        }
    }

    public long insertNetworkEntry(CallEventMessage message) {
        Assertions.assertOnThread(getContext());
        Assertions.assertNotNull(message.getIv());
        if (!checkLoaded()) {
            // -1 means the engine is closed; otherwise the value returned by removeSignature is
            // passed back.
            return -1;
        } else {
            ConversationId id = ConversationId.fromBytesUnchecked(message.getHeader().getData());
            return database.removeSignature(id, message.getIv());
        }
    }

    Vector findStored(Vector ids, Vector values, boolean val) {
        if (!checkLoaded()) {
            return new Vector();
        }

        return EventConverter.convertEvents(
                database.listSummaries(ids, ProtoConverter.toCodeList(values), val), database);
    }

    void updateStored(Vector ids, Vector values, boolean val) {
        if (checkLoaded()) {
            database.fetchSummaries(ids, ProtoConverter.toCodeList(values), val);
        }
    }

    void queueStores(Vector syncStatuses, Vector ids, Vector values) {
        // Fetched statuses become event groups, and the handle for these ids and converted types
        // is looked up or created, so a change with no cached handle builds one.
        Vector logs = EventConverter.convertEvents(syncStatuses, database);
        QueryHandle handle = lookupHandle(ids, EventConverter.toSyncStatuses(values));
        handle.queueEntries(logs);
    }

    public CallRecordSink findByUuid(QnUuid id, Recipient r) {
        if (!checkLoaded()) {
            return null;
        }
        return EventConverter.convertRecord(database.findEvent(id, r), database);
    }

    public CallRecordSink findByObject(StoredItem object) {
        return findByUuid(object.getUuid(), object.getLocation());
    }

    void updateObjects(Vector ids, Vector values, StoredItem obj, int i, boolean reversePriority) {
        if (checkLoaded()) {
            database.fetchEvents(ids, ProtoConverter.toCodeList(values), obj, i, reversePriority);
        }
    }

    /**
     * Same lookup as queueStores, but it converts records and fires them as one flagged batch.
     */
    void queueFlaggedStores(Vector ids, Vector keys, Vector values, boolean flag) {
        Vector records = EventConverter.convertRecords(ids, database);
        QueryHandle handle = lookupHandle(keys, EventConverter.toSyncStatuses(values));
        handle.queueBatch(records, flag);
    }

    Vector findMatching(Vector keys, Vector elements) {
        if (!checkLoaded()) {
            return new Vector();
        } else {
            return EventConverter.convertRecords(
                    database.listEntries(keys, ProtoConverter.toCodeList(elements)), database);
        }
    }

    /**
     * Runs under the same lock as lookupHandle, so no handle is added while the scan collects
     * matches.
     */
    private synchronized Vector collectMatching(Vector syncStatuses, Vector values) {
        Vector handles = new Vector();

        for (Enumeration e = handlesByKey.elements(); e.hasMoreElements(); ) {
            QueryHandle handle = (QueryHandle) e.nextElement();

            if (handle.matches(syncStatuses, values)) {
                handles.addElement(handle);
            }
        }

        return handles;
    }

    /**
     * For each handle whose filters cover the ids and types, a flagged removal only deactivates
     * it. Otherwise a single recipient is expected: the one remaining summary for the handle's
     * types is queued as an entry, and if no summary is left the handle is deactivated.
     */
    void applyRemovals(Vector ids, Vector values, boolean flagged) {
        Vector handles = collectMatching(ids, EventConverter.toSyncStatuses(values));

        for (Enumeration e = handles.elements(); e.hasMoreElements(); ) {
            QueryHandle handle = (QueryHandle) e.nextElement();

            if (flagged) {
                handle.deactivate();
            } else {
                Assertions.assertEquals(1, ids.size());
                // Reads from the engine with the handle's own types, not the types of the removal.
                Vector statuses = database.listSummaries(ids, ProtoConverter.toCodes(handle.getParams()), false);
                Assertions.assertTrue(statuses.size() <= 1);

                if (statuses.size() > 0) {
                    handle.queueEntry(EventConverter.convertEvent(
                            (Frame) statuses.elementAt(0), database));
                } else {
                    handle.deactivate();
                }
            }
        }
    }

    /**
     * Builds a one-recipient, one-status filter from the proto's content and version, converts the
     * proto once, then fires that same record with val to each matching handle.
     */
    void applyEntry(Document2 proto, boolean val) {
        Vector statuses = new Vector();
        statuses.addElement(EventConverter.toSyncStatus(proto.getVersion()));
        Vector keys = new Vector();
        keys.addElement(ConversationId.fromBytesUnchecked(proto.getContent()));
        CallRecordSink record = EventConverter.convertRecord(proto, database);
        Vector handles = collectMatching(keys, statuses);

        for (Enumeration e = handles.elements(); e.hasMoreElements(); ) {
            QueryHandle handle = (QueryHandle) e.nextElement();
            handle.queueFlaggedEntry(record, val);
        }
    }

    /**
     * Example: arg 1 with i 2 fires KeyValueCommand through queueStore; arg 0 with i 1 fires
     * QueueUpdateTask with the items. Any i other than 1 or 2 fires nothing.
     */
    void applyObjects(Vector ids, Vector values, StoredItem[] objects, int i, int arg) {
        Vector logStatuses = EventConverter.toSyncStatuses(values);
        Vector handles = collectMatching(ids, logStatuses);

        for (Enumeration e = handles.elements(); e.hasMoreElements(); ) {
            QueryHandle handle = (QueryHandle) e.nextElement();

            if (arg == 1) {
                if (i == 1) {
                    handle.queueLoad(ids, logStatuses);
                }

                if (i == 2) {
                    handle.queueStore(ids, logStatuses);
                }
            } else {
                if (i == 1) {
                    handle.queueObjectLoad(objects);
                }

                if (i == 2) {
                    handle.queueObjectStore(objects);
                }
            }
        }
    }

    private void queueAll() {
        for (Enumeration e = handlesByKey.elements(); e.hasMoreElements(); ) {
            QueryHandle handle = (QueryHandle) e.nextElement();
            handle.queueClear();
        }
    }

    public void open() {
        Assertions.assertOnThread(getContext());
        // Repeated calls while open do nothing. The engine field is set before initialize and
        // handles are notified after it, so reads triggered by the notification find the engine
        // set.
        if (database == null) {
            database = new SyncEngine(this, batchSize, maxEntries);
            database.initialize(owner);
            queueAll();
        }
    }

    public void close() {
        Assertions.assertOnThread(getContext());
        if (database != null) {
            // Handles leave the cache before the flush, so later lookups build new handles, while
            // old handles still point at this manager.
            handlesByKey.clear();
            database.flush();
            database = null;
        }
    }

    /**
     * Transactions on the named database of the engine's stores; each begin pairs with one commit
     * or rollback.
     */
    public void begin(String databaseName) {
        owner.getServices().getDatabase(databaseName).beginTransaction();
    }

    public void commit(String databaseName) {
        owner.getServices().getDatabase(databaseName).commitTransaction();
    }

    public void rollback(String databaseName) {
        owner.getServices().getDatabase(databaseName).rollbackTransaction();
    }

    public EventSource2 getContext() {
        return context;
    }

    void sendAds() {
        owner.getCache().queueText(LocalizedStrings.getCannotSaveLocalHistory());
    }

    public SyncEngine getCurrentDatabase() {
        return database;
    }

    public void syncListeners() {
        Assertions.assertOnThread(getContext());
        // Must be called while the engine is open; each tracked key gets one sendRequest through
        // the conversation manager.
        for (Enumeration e = database.getTrackedKeys().elements(); e.hasMoreElements(); ) {
            ConversationId id = (ConversationId) e.nextElement();
            owner.getConversationManager().sendRequest(id);
        }
    }
}
