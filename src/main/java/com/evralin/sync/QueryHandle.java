/*
 * Represents one query over stored history, defined by a recipient vector and an entry-type
 * vector, both fixed at construction. Read calls forward those filters to the owning
 * StorageManager, which asks the sync engine. The queue methods turn change notifications into
 * command events fired to this handle's listeners. StorageManager caches handles by key and uses
 * matches to pick which ones receive a change. The handle dispatches to its own UpdateQueue and
 * names QueryHandleListener as its target, whose callbacks re-enter addUpdate and deactivate.
 */
package com.evralin.sync;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.conversation.event.EventGroup;
import com.evralin.events.BaseConversation;
import com.evralin.events.Event;
import com.evralin.recipient.ConversationId;
import com.evralin.utils.Arrays;

import java.util.Vector;

public class QueryHandle extends BaseConversation {
    private StorageManager cacheManager = null;
    /**
     * Recipient filter; empty when the handle was made without a recipient.
     */
    private Vector keys = null;
    /**
     * Entry-type filter; sorted when the handle came from lookupHandle, in caller order when it
     * came from createHandle.
     */
    private Vector values = null;
    private QueryHandleListener listener = null;
    private UpdateQueue updateQueue = null;

    QueryHandle(StorageManager cache, Vector ids, Vector types) {
        cacheManager = cache;
        keys = ids;
        values = types;
        listener = new QueryHandleListener(this, cache.getContext());
        this.updateQueue = new UpdateQueue();
        dispatchTo(updateQueue);
    }

    public ChatEntryType[] getParams() {
        return ChatEntryType.toArray(values);
    }

    @Override
    public Event getTarget() {
        return listener;
    }

    public UpdateQueue getUpdateQueue() {
        return updateQueue;
    }

    public LoadQueue getLoadQueue() {
        return cacheManager.getQueue();
    }

    /**
     * Asks the engine to fetch events around obj at index i for this handle's filters, always with
     * reversePriority false.
     */
    void addUpdate(int i, StoredItem obj) {
        cacheManager.updateObjects(keys, values, obj, i, false);
    }

    public Vector findMatching() {
        return cacheManager.findMatching(keys, values);
    }

    void setActive(boolean active) {
        cacheManager.updateStored(keys, values, active);
    }

    void deactivate() {
        setActive(false);
    }

    public Vector findWithFlag(boolean flags) {
        return cacheManager.findStored(keys, values, flags);
    }

    public Vector findAll() {
        return findWithFlag(false);
    }

    // an empty filter on either side matches everything
    boolean matches(Vector ids, Vector types) {
        // Both sides must hold, so a handle with no recipient still rejects a change whose types
        // fail the containsAll check.
        boolean keysMatch = keys.isEmpty() || ids.isEmpty() || Arrays.containsAll(keys, ids);
        boolean typesMatch = values.isEmpty() || types.isEmpty() || Arrays.containsAll(values, types);
        return keysMatch && typesMatch;
    }

    /**
     * Copying into an array gives the command its own array, unaffected by later changes to the
     * vector.
     */
    void queueBatch(Vector vector, boolean active) {
        CallRecordSink[] records = new CallRecordSink[vector.size()];
        vector.copyInto(records);
        fire(new FlaggedEntryCommand(records, active));
    }

    void queueEntries(Vector vector) {
        EventGroup[] logs = new EventGroup[vector.size()];
        vector.copyInto(logs);
        fire(new EntryArrayCommand(logs));
    }

    void queueEntry(EventGroup log) {
        fire(new MessageUpdateTask(log));
    }

    void queueFlaggedEntry(CallRecordSink record, boolean val) {
        fire(new SendMessageTask(record, val));
    }

    void queueLoad(Vector vals, Vector typeValues) {
        ConversationId[] ids = new ConversationId[vals.size()];
        vals.copyInto(ids);
        ChatEntryType[] types = ChatEntryType.toArray(typeValues);
        fire(new RecipientsTask(ids, types));
    }

    void queueStore(Vector vals, Vector typeValues) {
        ConversationId[] ids = new ConversationId[vals.size()];
        vals.copyInto(ids);
        ChatEntryType[] types = ChatEntryType.toArray(typeValues);
        fire(new KeyValueCommand(ids, types));
    }

    void queueObjectLoad(StoredItem[] objs) {
        fire(new QueueUpdateTask(objs));
    }

    void queueObjectStore(StoredItem[] objs) {
        fire(new ObjectArrayCommand(objs));
    }

    void queueClear() {
        fire(new SessionRefreshTask());
    }

    /**
     * Counts entry types, not recipients: two types give true.
     */
    public boolean hasMultipleKeys() {
        return values.size() > 1;
    }
}
