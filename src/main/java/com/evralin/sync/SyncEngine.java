/*
 * Keeps a chunked record of conversation events and per-conversation metadata in a message store,
 * and answers queries for events and conversation summaries. Incoming events and archive or delete
 * requests go through a queue and are applied by applyEvent and processRequest. Each rewrites one
 * chunk of events, rebuilds that chunk's summary note in the metadata, and updates the
 * conversation's block index. Writes are deferred: mutators set dirty flags and schedule a single
 * delayed flush, and save writes all dirty parts in one batch. initialize must run before any
 * other call; it converts older stored layouts, loads metadata and the current chunk, and replays
 * events left in the unsaved-events record.
 */
package com.evralin.sync;

import com.evralin.engine2.ApplicationContext;
import com.evralin.debug.assertions.Assertions;
import com.evralin.channelkeys.PbFileStore;
import com.evralin.channelkeys.ProtoStreamUtil;
import com.evralin.messages.Archive;
import com.evralin.messages.Bundle2;
import com.evralin.messages.Bundle3;
import com.evralin.messages.Counter;
import com.evralin.messages.Document2;
import com.evralin.messages.DocumentList;
import com.evralin.messages.Envelope;
import com.evralin.messages.Envelope3;
import com.evralin.messages.Frame;
import com.evralin.messages.GroupList;
import com.evralin.messages.Section;
import com.evralin.messages.Token;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Contact;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.Arrays;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.QnUuid;
import com.evralin.utils.datastorage.EncryptedFile;
import com.evralin.utils.datastorage.SecureStorage;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SyncEngine {
  private static final Logger LOG = Logger.getClassLogger(SyncEngine.class);

  /**
   * chunkSize is the event count at which applyEvent closes the current chunk and starts the next
   * id; flushDelayMs is the delay passed to the host context when a deferred save is scheduled.
   */
  public SyncEngine(StorageManager cacheHost, int chunkSize, int flushDelayMs) {
    this.cacheHost = cacheHost;
    this.chunkSize = chunkSize;
    this.flushDelayMs = flushDelayMs;
  }

  /**
   * If this file exists and no version record does, readHistoryVersion treats the data as the
   * oldest layout, V_OLD.
   */
  private static final String HISTORY_FILE = "QtalkSecureHistory.dat";
  private static final String HISTORY_FILE_BAK = HISTORY_FILE + "_backup";
  private static final String VERSION_FILE = "history_version";
  private static final String _METADATA_FILE = "history_metadata";
  /**
   * Chunk records are named by this prefix plus the decimal chunk id, so id 3 gives
   * "history_chunk_3"; parseChunkIds reads ids back from that suffix.
   */
  private static final String _CHUNK_PREFIX = "history_chunk_";
  /**
   * save writes an empty list here whenever a chunk is written, and loadUnsavedEvents replays and
   * empties it at start.
   */
  private static final String _ZINGING = "unsaved_events";
  
  /**
   * Stored format versions; initialize converts anything below V5 and then records V5.
   */
  private static final int V_OLD = 1;
  private static final int V2 = 2;
  private static final int V3 = 3;
  private static final int V4 = 4;
  private static final int V5 = 5;

  // Action code that matches every action
  private static final int ACTION_ALL = 100;
  // Action code of events that are no longer kept in the history
  private static final int ACTION_DELETED = 8;

  /**
   * Request codes carried by a ChangeTask: archive marks events archived, and delete removes or
   * locks them.
   */
  private static final int REQUEST_ARCHIVE = 1;
  private static final int REQUEST_DELETE = 2;

  /**
   * How a ChangeTask picks chunks: by conversation and action filter, or by the indices of
   * explicit StoredItems.
   */
  private static final int SELECT_BY_FILTER = 1;
  private static final int SELECT_BY_ITEMS = 2;

  /**
   * At most one delayed FlushTask is pending at a time; save disables and clears it, so the next
   * mutation schedules a fresh one.
   */
  private FlushTask pendingFlush = null;
  private QueueProcessor eventQueue = new QueueProcessor(this, null);

  private Msisdn localUser = null;
  private SecureStorage fileStore = null;
  private PbFileStore metaStore = null;

  /**
   * Read and cleared by save; they stay set when the batch write fails, so the same data is
   * written again on the next save.
   */
  private boolean metadataDirty = false;
  private boolean currentChunkDirty = false;
  private boolean previousChunkDirty = false;

  /**
   * Holds notes (per-chunk summaries), tags (event-to-chunk index), files (conversation entries)
   * and created, a running counter that hands out sequence numbers.
   */
  private Archive metadata = new Archive();
  /**
   * New events are appended to currentChunk. previousChunk is a one-slot cache for the last older
   * chunk loaded; getOrLoadChunk stores it first if it is dirty, then replaces it.
   */
  private PendingBatch currentChunk = new PendingBatch(this, 0);
  private PendingBatch previousChunk = null;

  /**
   * chunkIndexByKey maps an event's BlobKey to the Integer id of its chunk; entriesByKey maps the
   * same key to the last known Document2 for that event.
   */
  private Hashtable chunkIndexByKey = new Hashtable();
  private Hashtable entriesByKey = new Hashtable();

  private boolean trackingEnabled = false;
  /**
   * Maps a conversation id to its Section in metadata; loadMetadata and createEntry keep it in
   * step with metadata's file list.
   */
  private Hashtable filesByKey = new Hashtable();

  /**
   * Set in initialize from whether the settings enumeration has any element; when false, save
   * writes nothing and returns false.
   */
  private boolean saveEnabled = true;
  private final int flushDelayMs;

  private final StorageManager cacheHost;
  private final int chunkSize;

  /**
   * Returns the stored version; without one, V_OLD if the legacy history file exists, else 0 for
   * empty storage.
   */
  private int readHistoryVersion() {
    int version = 0;
    Counter messages = new Counter();
    metaStore.loadMessage(VERSION_FILE, messages);
    if (messages.hasCount()) {
      version = messages.getCount();
    } else if (fileStore.fileExists(historyFileName(false))) {
      version = V_OLD;
    }
    return version;
  }

  /**
   * Always records V5, the only layout the rest of this class reads and writes.
   */
  private void writeHistoryVersion() {
    Counter message = new Counter();
    message.setCount(V5);
    metaStore.saveMessage(VERSION_FILE, message);
  }
  
  public void initialize(ApplicationContext context) {
    localUser = context.getLocalAddress();
    fileStore = context.getDataStorage();
    
    metaStore = (PbFileStore) context.getServices().getStore(PbFileStore.class);
    
    // The history is stored while the app keeps history lists (its settings list, one item a
    // list); the feature list's history flag is the key agreement's server flag.
    saveEnabled = context.getSettings().elements().hasMoreElements();
    // Runs before the version is read: it copies an encrypted-file layout, including its version
    // record, into the message store or deletes it, so readHistoryVersion sees the copied version.
    migrateFromOldFormat();
    int version = readHistoryVersion();
    
    // Version 0 means nothing is stored: only the version is written and nothing is loaded, so
    // every map stays empty.
    if (version == 0) {
      writeHistoryVersion();
    } else {
      if (version == V5) {
        loadMetadata();
      } else {
        // V_OLD data is not converted; its files are deleted and metadata is not loaded, so the
        // history starts empty from chunk 0.
        if (version == V_OLD) {
          removeOldFiles();
        } else if (version == V2) {
          migrateV2();
        }
        else if (version == V3) {
            migrateV3();
        }
        else if (version == V4) {
            migrateV4();
        }
        writeHistoryVersion();
      }

      // Order matters: the current chunk must be in memory before unsaved events are replayed into
      // it, and the replay must finish before entriesByKey is rebuilt from the chunks.
      loadChunk(currentChunk);
      loadUnsavedEvents();
      
      // Empty filter and action lists match everything, so this reads every chunk named by any
      // conversation's blocks and caches each non-pinned event by its key.
      Enumeration entries = listEntriesFromChunks(
          new Vector(), new Vector()).elements();
      while (entries.hasMoreElements()) {
        Document2 document = (Document2) entries.nextElement();
        entriesByKey.put(new BlobKey(this, document), document);
      }
    }
  }

  private void loadMetadata() {
    // The current chunk id comes from the last note, so notes are expected in ascending chunk
    // order; with no notes it stays 0. Tags rebuild chunkIndexByKey, files rebuild filesByKey, and
    // a missing created counter starts at 0.
    metaStore.loadMessage(metadataKey(), metadata);
    if (metadata.getNoteCount() > 0) {
      currentChunk.id = metadata.getNote(metadata.getNoteCount() - 1).getGroupNumber();
    }
    for (int i = 0; i < metadata.getTagCount(); i++) {
      Envelope3 tag = metadata.getTag(i);
      BlobKey key = new BlobKey(this, tag);
      chunkIndexByKey.put(key, new Integer(tag.getSequence()));
    }
    if (!metadata.hasCreated()) {
      metadata.setCreated(0);
    }
    for (int i = 0; i < metadata.getFileCount(); i++) {
      Section entry = metadata.getFile(i);
      ConversationId id = ConversationId.fromBytesUnchecked(entry.getData());
      filesByKey.put(id, entry);
    }
  }

  private void loadChunk(PendingBatch chunk) {
    // Cleared first so the batch's entries come only from the stored record for chunk.id.
    chunk.clear();
    DocumentList content = new DocumentList();
    metaStore.loadMessage(chunkKey(chunk.id), content);
    chunk.entries = content.getDocuments();
  }

  private PendingBatch getOrLoadChunk(int id) {
    // Resolves an id to an in-memory batch: the current chunk, the cached previous chunk, or a
    // fresh load. A fresh load takes over the previous slot, and a dirty previous chunk is written
    // first so its edits are not lost.
    PendingBatch chunk;
    if (id == currentChunk.id) {
      chunk = currentChunk;
    } else if (previousChunk != null && id == previousChunk.id) {
      chunk = previousChunk;
    } else {
      chunk = new PendingBatch(this, id);
      loadChunk(chunk);
      if (previousChunkDirty) {
        storeChunk(previousChunk);
        previousChunkDirty = false;
      }
      previousChunk = chunk;
    }
    return chunk;
  }

  private boolean save() {
    // Collects each dirty part into parallel key and value vectors and writes them with one
    // saveMessages call. Returns false when saving is disabled or the batch fails.
    boolean result = false;
    if (saveEnabled) {
      Vector keys = new Vector();
      Vector values = new Vector();
      if (metadataDirty) {
        keys.addElement(metadataKey());
        values.addElement(metadata);
      }
      if (currentChunkDirty) {
        keys.addElement(chunkKey(currentChunk.id));
        DocumentList content = new DocumentList();
        content.setDocuments(currentChunk.entries);
        values.addElement(content);
      }
      if (previousChunkDirty) {
        keys.addElement(chunkKey(previousChunk.id));
        DocumentList content = new DocumentList();
        content.setDocuments(previousChunk.entries);
        values.addElement(content);
      }
      // Any chunk write also stores an empty unsaved-events list in the same batch.
      if (currentChunkDirty || previousChunkDirty) {
        keys.addElement(_ZINGING);
        values.addElement(new DocumentList());
      }
      result = metaStore.saveMessages(keys, values);
      // On success every flag clears; on failure they stay set and the cache host's sendAds is
      // called.
      if (result) {
        metadataDirty = false;
        currentChunkDirty = false;
        previousChunkDirty = false;
      } else {
        cacheHost.sendAds();
      }
      // The pending flush is cancelled after every attempt, successful or not, so the next mark
      // schedules a new one.
      if (pendingFlush != null) {
        pendingFlush.enabled = false;
        pendingFlush = null;
      }
    }
    return result;
  }

  private void storeChunk(PendingBatch chunk) {
    // Writes one chunk at once, outside the batched save; used for chunks held in neither
    // in-memory slot and by the convert steps.
    DocumentList content = new DocumentList();
    content.setDocuments(chunk.entries);
    metaStore.saveMessage(chunkKey(chunk.id), content);
  }

  private void loadUnsavedEvents() {
    DocumentList content = new DocumentList();
    metaStore.loadMessage(_ZINGING, content);
    // The record is emptied before the events are replayed through applyEvent, so they are not
    // replayed again at the next start.
    metaStore.saveMessage(_ZINGING, new DocumentList());
    for (int i = 0, n = content.getDocumentCount(); i < n; i++) {
      Document2 event = content.getDocument(i);
      applyEvent(new RecordTask(this, event));
    }
  }

  public void flush() {
    // Drains the event queue on the calling thread before saving, so queued events are part of the
    // write.
    eventQueue.run();
    save();
  }

  private String historyFileName(boolean isBackup) {
    return isBackup ? HISTORY_FILE_BAK : HISTORY_FILE;
  }

  private String metadataKey() {
    return _METADATA_FILE;
  }

  private String chunkKey(int id) {
    return _CHUNK_PREFIX + id;
  }
  
  private Section createEntry(ConversationId id) {
    // Returns null when the id already has an entry, which lets callers tell a new entry from an
    // existing one; a new entry goes into both metadata and filesByKey and marks metadata dirty.
    Section result;
    if (getFile(id) != null) {
      result = null;
    } else {
      result = new Section();
      result.setData(id.toByteArray());
      metadata.addFile(result);
      filesByKey.put(id, result);
      markDirty();
    }
    return result;
  }
  
  public void ensureEntry(ConversationId id) {
    createEntry(id);
  }

  public void recordEvent(ConversationId id, Date timestamp, Msisdn source) {
    // Only a newly created entry gets a style, and it takes the next created value as its
    // sequence: created 7 gives sequence 7 and leaves created at 8. An existing entry is left as
    // is and no change is notified.
    Section entry = createEntry(id);
    if (entry != null) {
      entry.setStyle(new Bundle3());
      entry.getStyle().setTimestamp(timestamp.getTime());
      entry.getStyle().setSource(source.toString());
      entry.getStyle().setPinned(false);
      entry.getStyle().setSequence(metadata.getCreated());
      metadata.setCreated(metadata.getCreated() + 1);
      markDirty();
      notifyChange(id, ACTION_ALL);
    }
  }

  private boolean addUserToEntry(Section entry, Msisdn user) {
    // Adds the user as a tag and, separately, as an alias when missing. Returns true only if the
    // tag was absent; an alias added on its own does not count as a change.
    boolean modified = true;
    Bundle3 style = entry.getStyle();
    boolean added = style.getTags().indexOf(user.toString()) != -1;
    if (!added) {
      style.addTag(user.toString());
    }
    boolean knownAsAlias = style.getAliases().indexOf(user.toString()) != -1;
    if (!knownAsAlias) {
      style.addAlias(user.toString());
    }
    if (added) {
      modified = false;
    }
    return modified;
  }

  private boolean setSingleUser(Section entry, Msisdn user) {
    // An unstyled entry holds one user in its label; a different second user trips the assertion
    // instead of replacing it.
    boolean modified;
    if (entry.hasLabel()) {
      Assertions.assertEquals(user.toString(), entry.getLabel());
      modified = false;
    } else {
      entry.setLabel(user.toString());
      modified = true;
    }
    return modified;
  }

  public void setUser(ConversationId id, Msisdn user) {
    Section entry = getFile(id);
    if (entry != null) {
      if (applyUserChange(entry, user)) {
        markDirty();
        notifyChange(id, ACTION_ALL);
      }
    }
  }

  public void setFlagged(ConversationId id, boolean flagged) {
    Section entry = getFile(id);
    if (entry != null) {
      entry.setFlagged(flagged);
      markDirty();
      notifyChange(id, ACTION_ALL);
    }
  }

  private boolean applyUserChange(Section entry, Msisdn user) {
    // The local user is never stored as a tag: a styled entry shows it by its pinned flag, and an
    // unstyled entry ignores it. Returns whether anything changed.
    boolean modified = true;
    boolean hasStyle = entry.hasStyle();
    if (user.equals(localUser)) {
      if (hasStyle) {
        Bundle3 style = entry.getStyle();
        if (!style.isPinned()) {
          style.setPinned(true);
        } else {
          modified = false;
        }
      } else {
        modified = false;
      }
    } else {
      modified = hasStyle ? addUserToEntry(entry, user) : setSingleUser(entry, user);
    }
    return modified;
  }

  public void removeUserChange(ConversationId id, Msisdn user) {
    Section entry = getFile(id);
    if (entry != null) {
      if (removeUser(entry, user)) {
        markDirty();
        notifyChange(id, ACTION_ALL);
      }
    }
  }

  private boolean removeUser(Section entry, Msisdn user) {
    // Requires a styled entry. The local user is removed by unpinning, another user by deleting
    // the first matching tag; aliases stay, so indexOfUser still finds the user. Returns false
    // when nothing matched.
    Assertions.assertTrue(entry.hasStyle());
    if (user.equals(localUser)) {
      Bundle3 style = entry.getStyle();
      if (style.isPinned()) {
        style.setPinned(false);
        return true;
      }
    } else {
      int n = entry.getStyle().getTagCount();
      int index = 0;
      while (index < n) {
        if (entry.getStyle().getTag(index).equals(user.toString())) {
          entry.getStyle().getTags().removeElementAt(index);
          return true;
        }
        index++;
      }
    }
    return false;
  }

  public void setUsers(ConversationId id, Vector users) {
    // Makes the entry's users equal to the given vector: adds each one, then for styled entries
    // removes old tags not listed and sets pinned exactly when the local user is listed. Notifies
    // only when something changed.
    boolean modified = false;
    boolean xs;
    Section entry = getFile(id);
    if (entry != null) {
      // applyUserChange never adds a style, so hasStyle gives the same answer below and oldTags is
      // non-null in that branch.
      Vector oldTags = entry.hasStyle() ? entry.getStyle().getTags() : null;
      Enumeration e = users.elements();
      xs = false;
      while (e.hasMoreElements()) {
        xs |= applyUserChange(entry, (Msisdn) e.nextElement());
      }
      if (entry.hasStyle()) {
        Vector removed = new Vector();
        for (int i = 0, n = oldTags.size(); i < n; i++) {
          Msisdn user = Msisdn.fromNullable((String) oldTags.elementAt(i));
          if (!users.contains(user)) {
            removed.addElement(user);
          }
        }
        Enumeration users_ = removed.elements();
        while (users_.hasMoreElements()) {
          xs |= removeUser(entry, (Msisdn) users_.nextElement());
        }
        // Pinned is set from the list after the per-user changes, and a change in it alone also
        // counts as a modification.
        boolean wasPlaying = entry.getStyle().isPinned();
        entry.getStyle().setPinned(users.contains(localUser));
        if (xs || entry.getStyle().isPinned() != wasPlaying) {
          modified = true;
        }
      } else {
        modified = xs;
      }
      if (modified) {
        markDirty();
        notifyChange(id, ACTION_ALL);
      }
    }
  }

  public void setEntryInfo(ConversationId id, Contact properties) {
    Section entry = getFile(id);
    if (entry != null) {
      // Expects a styled entry; the contact's name and data go into the style's title and payload.
      Assertions.assertNotNull(entry.getStyle());
      entry.getStyle().setTitle(properties.getName());
      entry.getStyle().setPayload(properties.getData());
      markDirty();
      notifyChange(id, ACTION_ALL);
    }
  }

  public void addSignature(ConversationId id, byte[] mediaLabel, long expireAt) {
    Section entry = getFile(id);
    if (entry != null) {
      // A label that is already present is ignored, which keeps payloads unique.
      for (int i = 0, n = entry.getChunkCount(); i < n; i++) {
        if (Arrays.equals(entry.getChunk(i).getPayload(), mediaLabel)) {
          return;
        }
      }
      Token item = new Token();
      item.setPayload(mediaLabel);
      item.setExpiry(expireAt);
      entry.addChunk(item);
      // Past 1100 items the first 100 are dropped: with 1101 items, indices 100 to 1100 are kept,
      // leaving 1001.
      if (entry.getChunkCount() > 1100) {
        int chunkCount = entry.getChunkCount();
        Vector chunks = new Vector();
        for (int i = 100; i < chunkCount; i++) {
          chunks.addElement(entry.getChunk(i));
        }
        entry.setChunks(chunks);
      }
      markDirty();
    }
  }

  /**
   * @return the actual expiration of the removed signature or -1 if the signature was not found
   */
  public long removeSignature(ConversationId id, byte[] mediaLabel) {
    long result = -1;
    Section entry = getFile(id);
    if (entry != null) {
      // Only the first item with an equal payload is removed.
      for (int i = 0, n = entry.getChunkCount(); i < n; i++) {
        Token item = entry.getChunk(i);
        if (Arrays.equals(item.getPayload(), mediaLabel)) {
          entry.getChunks().removeElementAt(i);
          markDirty();
          result = item.getExpiry();
          break;
        }
      }
    }
    return result;
  }

  public void addEvent(Document2 event) {
    // The event is applied later when the queue runs; meanwhile a cached pinned entry with the
    // same key is dropped from entriesByKey.
    RecordTask ev = new RecordTask(this, event);
    eventQueue.enqueue(ev);
    discardEvent(ev.record);
  }

  private void applyEvent(RecordTask ev) {
    // Applies one event. The chunk holding it is found first through the conversation's block
    // index, then through chunkIndexByKey, and updated in place; an event found in neither is
    // appended to the current chunk as new. Events whose conversation has no entry are ignored.
    boolean xs;
    boolean pin = false;
    Document2 event = ev.record;
    ConversationId id = ConversationId.fromBytesUnchecked(event.getContent());
    Section entry = getFile(id);
    if (entry != null) {
      BlobKey eventKey = new BlobKey(this, event);
      int index = -1;
      for (int i = 0, n = entry.getBlockCount(); i < n; i++) {
        Envelope3 block = entry.getBlock(i);
        if (new BlobKey(this, block).equals(eventKey)) {
          // A block's sequence holds the id of the chunk that stores its event.
          index = block.getSequence();
          break;
        }
      }
      if (index == -1) {
        Integer i = (Integer) chunkIndexByKey.get(eventKey);
        if (i != null) {
          index = i.intValue();
        }
      }
      xs = index != -1;
      PendingBatch chunk = null;
      if (xs) {
        chunk = getOrLoadChunk(index);
        int iii = -1;
        // Scans from the newest end. The stored sequence and locked flag carry over to the
        // incoming version, so an update keeps its order and its deleted state.
        for (int i = chunk.size() - 1; i >= 0; --i) {
          Document2 pinnedEvent = (Document2) chunk.entries.elementAt(i);
          if (new BlobKey(this, pinnedEvent).equals(eventKey)) {
            iii = i;
            event.setSequence(pinnedEvent.getSequence());
            event.setLocked(pinnedEvent.isLocked());
            break;
          }
        }
        if (iii == -1) {
          xs = false;
        } else if (event.isLocked() && event.isPinned()) {
          chunk.entries.removeElementAt(iii);
          pin = true;
        } else {
          chunk.entries.setElementAt(event, iii);
        }
      }
      // Also taken when the index named a chunk that no longer holds the event. A new event gets
      // the next created value: created 41 gives sequence 41 and created becomes 42.
      if (!xs) {
        index = currentChunk.id;
        chunk = currentChunk;
        event.setSequence(metadata.getCreated());
        metadata.setCreated(metadata.getCreated() + 1);
        chunk.entries.addElement(event);
        chunkIndexByKey.put(eventKey, new Integer(index));
      }
      // priority stores the chunk id on the event itself; buildKey and addEventToMetadata copy it
      // into block and tag sequences.
      event.setPriority(index);
      if (!xs) {
        addEventToMetadata(event);
      }
      cleanupChunkFor(chunk, event, pin);
      // Rolls to a new chunk only after the save succeeds, so a full chunk is stored before the
      // batch is cleared; on failure the chunk keeps growing and the roll is tried again on the
      // next new event.
      if (!xs && currentChunk.size() >= chunkSize) {
        if (save()) {
          currentChunk.clear();
          currentChunk.id++;
        }
      }
      // Tells the task whether an existing event was updated (true) or a new one added (false).
      ev.dirty = xs;
      entriesByKey.put(eventKey, event);
    }
  }

  private void discardEvent(Document2 event) {
    BlobKey key = new BlobKey(this, event);
    Document2 entry = (Document2) entriesByKey.get(key);
    // Only pinned cached entries are removed; others stay until applyEvent replaces them.
    if (entry != null && entry.isPinned()) {
      entriesByKey.remove(key);
    }
  }

  private void markDirty() {
    // Each mark method schedules a flush and then sets its flag, which save later clears.
    scheduleFlush();
    metadataDirty = true;
  }

  private void markCurrentChunkDirty() {
    scheduleFlush();
    currentChunkDirty = true;
  }

  private void markPreviousChunkDirty() {
    scheduleFlush();
    previousChunkDirty = true;
  }

  private void scheduleFlush() {
    // Submits one FlushTask to the host context, to run after flushDelayMs, unless one is already
    // pending.
    if (pendingFlush == null) {
      pendingFlush = new FlushTask(this, null);
      cacheHost.context.submitDelayed(pendingFlush, flushDelayMs);
    }
  }

  public Vector queryEvents(Vector clientIds, Vector codes, 
      StoredItem marker, int limit, boolean forward) {
    // Pages through the chunks that hold matching data. Forward reads chunks and their events from
    // the start, backward from the end. Without a marker uuid every matching event qualifies; with
    // one, reading starts at the marker's chunk index and takes only events after the one whose
    // sequence equals the marker's timestamp. Locked events are never returned.
    Vector result = new Vector();
    Vector chunkKeys = chunksMatching(clientIds, codes, false);
    boolean skip = !marker.hasUuid();
    int startIndex;
    if (marker.hasUuid()) {
      startIndex = marker.getIndex();
    } else if (forward) {
      startIndex = 0;
    } else {
      startIndex = currentChunk.id;
    }
    long startTimestamp = marker.getTimestamp();
    int i = 0;
    int j = chunkKeys.size() - 1;
    // i and j move together from opposite ends; forward reads index i and backward index j, so
    // each chunk is visited once.
    while (i < chunkKeys.size() && j >= 0 && result.size() < limit) {
      GroupList chunk1 = (GroupList) chunkKeys.elementAt(i);
      GroupList chunk2 = (GroupList) chunkKeys.elementAt(j);
      int chunkIndex = forward ? chunk1.getGroupNumber() : chunk2.getGroupNumber();
      if (forward ? chunkIndex >= startIndex : chunkIndex <= startIndex) {
        PendingBatch chunk = getOrLoadChunk(chunkIndex);
        int m = 0;
        int n = chunk.entries.size() - 1;
        while (m < chunk.entries.size() && n >= 0 && result.size() < limit) {
          Document2 entry1 = (Document2) chunk.entries.elementAt(m);
          Document2 entry2 = (Document2) chunk.entries.elementAt(n);
          Document2 entry = forward ? entry1 : entry2;
          ConversationId id = ConversationId.fromBytesUnchecked(entry.getContent());
          if (skip && !entry.isLocked() && matchesKey(id, clientIds) && matchesAction(entry.getVersion(), codes)) {
            result.addElement(entry);
          }
          // skip turns true once the marker's event is seen, so that event is left out and the
          // ones after it are taken.
          skip = skip || entry.getSequence() == startTimestamp;
          m++;
          n--;
        }
      }
      i++;
      j--;
    }
    return result;
  }

  /**
   * This operation will block the call flow until a list of events
   * is returned.
   */
  public void fetchEvents(Vector filter, Vector codes, StoredItem marker, int limit, boolean forward) {
    // Asks for one extra event to learn whether more exist: with limit 20, getting 21 means more
    // remain, and the 21st is dropped before 20 are handed on.
    Vector events = queryEvents(filter, codes, marker, limit + 1, forward);
    boolean upcoming = events.size() == limit + 1;
    if (upcoming) {
      events.removeElementAt(limit);
    }
    cacheHost.queueFlaggedStores(events, filter, codes, upcoming);
  }

  public Document2 findEvent(QnUuid uuid, Recipient to) {
    // Looks in the entriesByKey cache first, then in the chunk named by chunkIndexByKey from its
    // newest end; returns null when neither holds the key.
    BlobKey key = new BlobKey(this, uuid.toByteArray(), to.getAddress().toString(), to.getIndex());
    Document2 entry = (Document2) entriesByKey.get(key);
    if (entry == null) {
      Integer value = (Integer) chunkIndexByKey.get(key);
      if (value != null) {
        PendingBatch chunk = getOrLoadChunk(value.intValue());
        for (int i = chunk.size() - 1; i >= 0; --i) {
          entry = (Document2) chunk.entries.elementAt(i);
          if (new BlobKey(this, entry).equals(key)) {
            return entry;
          }
        }
        return null;
      } else {
        return null;
      }
    } else {
      return entry;
    }
  }

  public Vector listEntries(Vector filter, Vector codes) {
    // Uses only the in-memory cache, skips pinned entries, and sorts with TimeComparator.
    Vector result = new Vector();
    Enumeration entries = entriesByKey.elements();
    while (entries.hasMoreElements()) {
      Document2 entry = (Document2) entries.nextElement();
      ConversationId id = ConversationId.fromBytesUnchecked(entry.getContent());
      if (entry.isPinned()) {
        continue;
      }
      if (matchesKey(id, filter) && matchesAction(entry.getVersion(), codes)) {
        result.addElement(entry);
      }
    }
    Arrays.sortVectorWith(result, new TimeComparator(this));
    return result;
  }

  private Vector listEntriesFromChunks(Vector filter, Vector codes) {
    // Collects the chunk ids named by matching conversations' blocks, sorts them ascending, and
    // reads each chunk in turn, so events come out chunk by chunk in stored order. Each load goes
    // through getOrLoadChunk and may replace the previous-chunk slot.
    Vector result = new Vector();
    ObjectSet refs = new ObjectSet();
    for (int j = 0, m = metadata.getFileCount(); j < m; j++) {
      Section file = metadata.getFile(j);
      ConversationId id = ConversationId.fromBytesUnchecked(file.getData());
      if (matchesKey(id, filter)) {
        for (int k = 0, l = file.getBlockCount(); k < l; k++) {
          Envelope3 block = file.getBlock(k);
          int sequence = block.getSequence();
          refs.add(new Integer(sequence));
        }
      }
    }

    Vector sorted = refs.toVector();
    Arrays.sortVectorWith(sorted, new IntegerComparator(this));
    Enumeration chunks = sorted.elements();
    while (chunks.hasMoreElements()) {
      PendingBatch chunk = getOrLoadChunk(((Integer) chunks.nextElement()).intValue());
      Enumeration events = chunk.entries.elements();
      while (events.hasMoreElements()) {
        Document2 event = (Document2) events.nextElement();
        ConversationId id = ConversationId.fromBytesUnchecked(event.getContent());
        if (event.isPinned()) {
          continue;
        }
        if (matchesKey(id, filter) && matchesAction(event.getVersion(), codes)) {
          result.addElement(event);
        }
      }
    }
    return result;
  }

  private Frame toSummary(Section file) {
    Frame result = new Frame();
    result.setData(file.getData());
    result.setLabels(getUsers(file));
    result.setFlagged(file.isFlagged());
    if (file.hasStyle()) {
      result.setStyle(file.getStyle());
    }
    // Height and width start at 0 so listSummaries can add counts from segments.
    result.setHeight(0);
    result.setWidth(0);
    return result;
  }

  public Vector listSummaries(Vector filter, Vector codes, boolean showPinned) {
    // Builds one summary per matching conversation. Chunk notes add to it: height adds each
    // matching segment's offset, width its length, and range keeps the body with the highest
    // sequence. Conversations with no chunk data are then added from metadata, unstyled ones only
    // when showPinned is set.
    Vector marked = chunksMatching(filter, codes, false);
    Hashtable map = new Hashtable();
    Enumeration chunks = marked.elements();
    while (chunks.hasMoreElements()) {
      GroupList chunk = (GroupList) chunks.nextElement();
      for (int i = 0, n = chunk.groupCount(); i < n; i++) {
        Bundle2 entry = chunk.getGroup(i);
        ConversationId id = ConversationId.fromBytesUnchecked(entry.getData());
        if (!matchesKey(id, filter)) {
          continue;
        }
        Frame summary = (Frame) map.get(id);
        if (summary == null) {
          Section file = getFile(id);
          if (file == null) {
            continue;
          }
          summary = toSummary(file);
          map.put(id, summary);
        }
        Vector envelopes = new Vector();
        for (int k = 0, m = entry.getSegmentCount(); k < m; k++) {
          Envelope env = entry.getSegment(k);
          if (matchesAction(env.getVersion(), codes)) {
            envelopes.addElement(env);
          }
        }
        Enumeration e = envelopes.elements();
        while (e.hasMoreElements()) {
          Envelope env = (Envelope) e.nextElement();
          // Segments with offset 3 and length 2 plus offset 1 and length 1 give height 4 and width
          // 3.
          summary.setHeight(summary.getHeight() + env.getOffset());
          summary.setWidth(summary.getWidth() + env.getLength());
          if (!summary.hasRange() || summary.getRange().getSequence() < env.getBody().getSequence()) {
            summary.setRange(env.getBody());
          }
        }
      }
    }
    for (int i = 0, n = metadata.getFileCount(); i < n; i++) {
      Section file = metadata.getFile(i);
      if (!file.hasStyle() && !showPinned) {
        continue;
      }
      ConversationId id = ConversationId.fromBytesUnchecked(file.getData());
      if (matchesKey(id, filter) && !map.containsKey(id)) {
        map.put(id, toSummary(file));
      }
    }
    Vector result = new Vector();
    Enumeration summaries = map.elements();
    while (summaries.hasMoreElements()) {
      Frame summary = (Frame) summaries.nextElement();
      // Kept if it has events, if showPinned is set, or if it is a styled pinned conversation; the
      // list is sorted with TimestampComparator.
      if (summary.hasRange() || showPinned || summary.hasStyle() && summary.getStyle().isPinned()) {
        result.addElement(summary);
      }
    }
    Arrays.sortVectorWith(result, new TimestampComparator(this));
    return result;
  }

  /**
   * This operation will block the call flow until a list of summaries
   * is returned.
   */
  public void fetchSummaries(Vector filter, Vector to, boolean ba) {
    Vector summaries = listSummaries(filter, to, ba);
    cacheHost.queueStores(summaries, filter, to);
  }

  public void requestEvents(Vector filter, Vector to) {
    // The request methods only queue a ChangeTask; processRequest runs when the queue reaches it.
    // The by-chunk variants pass empty filters and pick chunks by item index.
    eventQueue.enqueue(new ChangeTask(this,
        filter, to, new StoredItem[0], REQUEST_ARCHIVE, SELECT_BY_FILTER));
  }

  public void requestEventsByChunks(StoredItem[] chunkIds) {
    eventQueue.enqueue(new ChangeTask(this,
        new Vector(), new Vector(), chunkIds, REQUEST_ARCHIVE, SELECT_BY_ITEMS));
  }

  public void requestDelete(Vector filter, Vector to) {
    eventQueue.enqueue(new ChangeTask(this,
        filter, to, new StoredItem[0], REQUEST_DELETE, SELECT_BY_FILTER));
  }

  public void requestDeleteByChunks(StoredItem[] ch) {
    eventQueue.enqueue(new ChangeTask(this,
        new Vector(), new Vector(), ch, REQUEST_DELETE, SELECT_BY_ITEMS));
  }

  private void processRequest(ChangeTask req) {
    // Applies one queued archive or delete request: each selected event is archived, or for delete
    // is removed when pinned and locked otherwise, and every changed chunk has its note rebuilt.
    // On return the task's keys and values hold the affected conversation ids and action versions
    // instead of the request's filter.
    Vector filter = req.keys;
    Vector actions = req.values;
    StoredItem[] chunkIds = req.items;
    Vector ch = req.itemTasks;
    int code = req.action;
    int type = req.flags;
    
    Vector affected = type == SELECT_BY_FILTER ? 
        chunksMatching(filter, actions, code == REQUEST_ARCHIVE) : selectChunks(chunkIds);
    ObjectSet ubb = new ObjectSet();
    ObjectSet tbb = new ObjectSet();
    Enumeration enumeration = affected.elements();
    while (enumeration.hasMoreElements()) {
      GroupList chunk1 = (GroupList) enumeration.nextElement();
      PendingBatch chunk = getOrLoadChunk(chunk1.getGroupNumber());
      boolean dirty = false;
      Vector discarded = new Vector();
      int i = 0;
      while (i < chunk.entries.size()) {
        Document2 event = (Document2) chunk.entries.elementAt(i);
        ConversationId id = ConversationId.fromBytesUnchecked(event.getContent());
        BlobKey key = new BlobKey(this, event);
        // Archived events are skipped unless deleting, so archiving again changes nothing.
        if (code != REQUEST_DELETE && event.isArchived()) {
          i++;
          continue;
        }
        boolean selected = type == SELECT_BY_FILTER ? 
            matchesKey(id, filter) && matchesAction(event.getVersion(), actions) : ch.contains(key);
        if (selected) {
          dirty = true;
          ubb.add(id);
          tbb.add(new Integer(event.getVersion()));
          if (code == REQUEST_ARCHIVE) {
            event.setArchived(true);
            dirty = true;
          } else {
            if (event.isPinned()) {
              discarded.addElement(event);
              chunk.entries.removeElementAt(i);
              // Cancels the i++ below, so the element that shifted into i is checked next.
              i--;
              dirty = true;
            } else {
              event.setLocked(true);
            }
          }
        }
        i++;
      }
      if (dirty) {
        cleanupChunk(chunk, discarded);
      }
    }
    req.keys = ubb.toVector();
    req.values = tbb.toVector();
  }

  private boolean matchesAction(int action, Vector actions) {
    // An empty list or one containing ACTION_ALL matches any action; the assertion expects no
    // ACTION_DELETED event to reach this check.
    Assertions.assertTrue(action != ACTION_DELETED);
    return actions.isEmpty() || actions.contains(new Integer(ACTION_ALL)) ? true :
        actions.contains(new Integer(action));
  }

  private boolean matchesKey(ConversationId id, Vector filter) {
    // An empty filter matches every conversation.
    return filter.isEmpty() ? true : filter.contains(id);
  }


  private void writeChunk(PendingBatch chunk) {
    // Rebuilds the metadata note for a chunk: one group per conversation content and one segment
    // per action version. offset counts unlocked events, length the unlocked non-archived ones,
    // and body ends as the last one. An empty chunk has its note removed instead. Three unlocked
    // version-1 events of one conversation, one of them archived, give offset 3 and length 2.
    GroupList record = null;
    for (int i = 0, n = metadata.getNoteCount(); i < n; i++) {
      if (metadata.getNote(i).getGroupNumber() == chunk.id) {
        if (chunk.size() == 0) {
          metadata.getNotes().removeElementAt(i);
          markDirty();
          return;
        }
        record = metadata.getNote(i);
        // The groups are cleared and rebuilt, so counts never add up across rewrites.
        record.getGroups().removeAllElements();
        break;
      }
    }
    if (record == null) {
      record = new GroupList();
      metadata.addNote(record);
    }
    record.setGroupNumber(chunk.id);
    Enumeration enumeration = chunk.entries.elements();
    while (enumeration.hasMoreElements()) {
      Document2 entry = (Document2) enumeration.nextElement();
      Assertions.assertTrue(entry.getVersion() != ACTION_DELETED);
      if (entry.isLocked()) {
        continue;
      }
      Bundle2 wilder = null;
      for (int k = 0, l = record.groupCount(); k < l; k++) {
        if (Arrays.equals(record.getGroup(k).getData(), entry.getContent())) {
          wilder = record.getGroup(k);
          break;
        }
      }
      if (wilder == null) {
        wilder = new Bundle2();
        wilder.setData(entry.getContent());
        record.addGroup(wilder);
      }

      Envelope env = null;
      for (int k = 0, l = wilder.getSegmentCount(); k < l; k++) {
        if (entry.getVersion() == wilder.getSegment(k).getVersion()) {
          env = wilder.getSegment(k);
          break;
        }
      }
      if (env == null) {
        env = new Envelope();
        env.setVersion(entry.getVersion());
        env.setOffset(0);
        env.setLength(0);
        wilder.addSegment(env);
      }

      env.setOffset(env.getOffset() + 1);
      if (!entry.isArchived()) {
        env.setLength(env.getLength() + 1);
      }
      env.setBody(entry);
    }
    markDirty();
  }

  private void removeEvents(Vector events) {
    // Removes the given events' blocks from their conversations' entries, matched by BlobKey, and
    // marks metadata dirty. Each event's conversation must have an entry.
    ObjectSet references = new ObjectSet();
    Vector keys = new Vector();
    Enumeration io = events.elements();
    while (io.hasMoreElements()) {
      Document2 event = (Document2) io.nextElement();
      references.add(ConversationId.fromBytesUnchecked(event.getContent()));
      keys.addElement(new BlobKey(this, event));
    }
    Enumeration enumeration = references.elements();
    while (enumeration.hasMoreElements()) {
      Section file = getFile((ConversationId) enumeration.nextElement());
      for (int i = 0, n = file.getBlockCount(); i < n; i++) {
        Envelope3 block = file.getBlock(i);
        if (keys.contains(new BlobKey(this, block))) {
          file.getBlocks().removeElementAt(i);
          // Moving i and n back keeps the scan on the shifted element and inside the shorter list.
          i--;
          n--;
        }
      }
    }
    markDirty();
  }

  private void updateEventIndex(Document2 event) {
    // Keeps the block index in step with the event: an existing block is removed when the event is
    // pinned, and a missing block is added when it is not.
    Section entry = getFile(ConversationId.fromBytesUnchecked(event.getContent()));
    boolean pov = false;
    for (int i = 0, n = entry.getBlockCount(); i < n; i++) {
      Envelope3 block = entry.getBlock(i);
      if (new BlobKey(this, block).equals(new BlobKey(this, event))) {
        pov = true;
        if (event.isPinned()) {
          entry.getBlocks().removeElementAt(i);
        }
        break;
      }
    }
    if (!pov && !event.isPinned()) {
      entry.addBlock(buildKey(event));
    }
    markDirty();
  }

  private Envelope3 buildKey(Document2 event) {
    // Copies the event's key fields; the block sequence is the event's priority, its chunk id.
    Envelope3 block = new Envelope3();
    block.setPayload(event.getDigest());
    block.setSequence(event.getPriority());
    block.setLabel(event.getLabel());
    block.setPriority(event.getRevision());
    return block;
  }

  /**
   * @return a list of ConversationIds
   */
  ObjectSet getTrackedKeys() {
    // Stays empty until enableTracking is called; after that it holds the ids of conversations
    // that have a style.
    ObjectSet result = new ObjectSet();
    if (trackingEnabled) {
      Enumeration enumeration = filesByKey.elements();
      while (enumeration.hasMoreElements()) {
        Section file = (Section) enumeration.nextElement();
        ConversationId id = ConversationId.fromBytesUnchecked(file.getData());
        if (trackingEnabled && file.hasStyle()) {
          result.add(id);
        }
      }
    }
    return result;
  }

  private void notifyChange(ConversationId id, int action) {
    // ACTION_ALL is sent as an empty action list, which matchesAction treats as matching every
    // action.
    Vector keys = new Vector();
    keys.addElement(id);
    Vector actions = new Vector();
    if (action != ACTION_ALL) {
      actions.addElement(new Integer(action));
    }
    cacheHost.applyRemovals(keys, actions, false);
  }

  private void cleanupChunk(PendingBatch chunk, Vector removed) {
    // Order: flag or store the chunk data, rebuild its note, then take the discarded events out of
    // the block index.
    unregisterChunk(chunk);
    writeChunk(chunk);
    removeEvents(removed);
  }

  private void cleanupChunkFor(PendingBatch chunk, Document2 event, boolean removed) {
    unregisterChunk(chunk);
    writeChunk(chunk);
    if (removed) {
      Vector events = new Vector();
      events.addElement(event);
      removeEvents(events);
    } else {
      updateEventIndex(event);
    }
  }

  private void unregisterChunk(PendingBatch chunk) {
    // The current and cached previous chunks are only flagged for the batched save; any other
    // chunk is written at once because no slot keeps it in memory.
    if (chunk.id == currentChunk.id) {
      markCurrentChunkDirty();
    } else if (previousChunk != null && chunk.id == previousChunk.id) {
      markPreviousChunkDirty();
    } else {
      storeChunk(chunk);
    }
  }

  private Vector chunksMatching(Vector filter, Vector actions, boolean changed) {
    // Returns each note at most once, when one of its groups belongs to an existing,
    // filter-matching conversation that is styled or has a segment with a matching action and a
    // positive offset. When changed is true the segment also needs a positive length, meaning
    // non-archived events.
    Vector result = new Vector();
    for (int i = 0, n = metadata.getNoteCount(); i < n; i++) {
      GroupList record = metadata.getNote(i);
      for (int k = 0, l = record.groupCount(); k < l; k++) {
        Bundle2 wilder = record.getGroup(k);
        ConversationId id = ConversationId.fromBytesUnchecked(wilder.getData());
        Section entry = getFile(id);
        if (entry == null) {
          continue;
        }
        boolean matched = false;
        if (!matchesKey(id, filter)) {
          continue;
        }
        if (entry.hasStyle()) {
          result.addElement(record);
          break;
        }
        for (int j = 0, m = wilder.getSegmentCount(); j < m; j++) {
          Envelope env = wilder.getSegment(j);
          if (!matchesAction(env.getVersion(), actions)) {
            continue;
          }
          if (env.getOffset() <= 0 || changed && env.getLength() <= 0) {
            continue;
          }
          matched = true;
          break;
        }
        if (matched) {
          result.addElement(record);
          break;
        }
      }
    }
    return result;
  }

  private Vector selectChunks(StoredItem[] refs) {
    // Keeps notes whose chunk id equals some item's index, in metadata order; indices with no note
    // are ignored.
    Vector result = new Vector();
    Vector keys = new Vector();
    for (int i = 0; i < refs.length; i++) {
      keys.addElement(new Integer(refs[i].getIndex()));
    }
    for (int i = 0, n = metadata.getNoteCount(); i < n; i++) {
      GroupList record = metadata.getNote(i);
      if (keys.contains(new Integer(record.getGroupNumber()))) {
        result.addElement(record);
      }
    }
    return result;
  }

  private Vector getUsers(Section entry) {
    // A styled entry returns its tag vector itself; an unstyled one returns a new one-element
    // vector holding its label.
    Vector tags;
    if (entry.hasStyle()) {
      tags = entry.getStyle().getTags();
    } else {
      tags = new Vector();
      tags.addElement(entry.getLabel());
    }
    return tags;
  }

  private Section getFile(ConversationId id) {
    return (Section) filesByKey.get(id);
  }

  private void removeOldFiles() {
    // Deletes each storage file whose name starts with the history file name, the backup included;
    // each failure is logged and the rest are still tried.
    String[] fnames = fileStore.listFiles();
    for (int i = 0; i < fnames.length; i++) {
      if (fnames[i].startsWith(HISTORY_FILE)) {
        try {
          fileStore.deleteFile(fnames[i]);
        } catch (IOException e) {
          SyncEngine.LOG.errorException(e);
        }
      }
    }
  }

  private void migrateV2() {
    // Gives every stored event a new sequence from the created counter, chunk by chunk in
    // ascending id order, then runs the same steps as V3.
    loadMetadata();
    Enumeration e = listStoredChunkIds().elements();
    while (e.hasMoreElements()) {
      int id = ((Integer) e.nextElement()).intValue();
      PendingBatch chunk = new PendingBatch(this, id);
      loadChunk(chunk);
      for (int i = 0; i < chunk.size(); i++) {
        Document2 entry = (Document2) chunk.entries.elementAt(i);
        entry.setSequence(metadata.getCreated());
        metadata.setCreated(metadata.getCreated() + 1);
      }
      storeChunk(chunk);
    }
    moveEventsToEntries();
    removeDeletedEvents();
    fixChunks();
    markDirty();
  }
  
  private void migrateV3() {
    // Moves the per-record index into conversation blocks, then runs the same steps as V4.
    loadMetadata();
    moveEventsToEntries();
    removeDeletedEvents();
    fixChunks();
    markDirty();
  }
    
  private void migrateV4() {
      // markDirty schedules the metadata write after the chunk rewrites.
      loadMetadata();    
      removeDeletedEvents();
      fixChunks();
      markDirty();
  }
 
  private void fixChunks() {
    // For every stored chunk, copies each event's title into its label and sets its revision to
    // -1.
    Enumeration e = listStoredChunkIds().elements();
    while (e.hasMoreElements()) {
      int id = ((Integer) e.nextElement()).intValue();
      PendingBatch chunk = new PendingBatch(this, id);
      loadChunk(chunk);
      for (int i = 0; i < chunk.size(); i++) {
        Document2 ev = (Document2) chunk.entries.elementAt(i);
        ev.setLabel(ev.getTitle());
        ev.setRevision(-1);
      }
      storeChunk(chunk);
    }
  }

  private void removeDeletedEvents() {
    // Removes every event whose version is ACTION_DELETED, which the assertions in matchesAction
    // and writeChunk rely on.
    Enumeration e = listStoredChunkIds().elements();
    while (e.hasMoreElements()) {
      int id = ((Integer) e.nextElement()).intValue();
      PendingBatch chunk = new PendingBatch(this, id);
      loadChunk(chunk);
      for (int i = 0; i < chunk.size(); i++) {
        Document2 entry = (Document2) chunk.entries.elementAt(i);
        if (entry.getVersion() == ACTION_DELETED) {
          chunk.entries.removeElementAt(i);
          i--;
        }
      }
      storeChunk(chunk);
    }  
  }

  private void moveEventsToEntries() {
    // Turns each metadata record into a block on its conversation's entry, then clears the
    // records; every record's conversation must have an entry.
    for (int i = 0, n = metadata.getRecordCount(); i < n; i++) {
      Document2 event = metadata.getRecord(i);
      Section entry = getFile(ConversationId.fromBytesUnchecked(event.getContent()));
      entry.addBlock(buildKey(event));
    }
    metadata.getRecords().removeAllElements();
  }

  public Msisdn getUser() {
    return localUser;
  }

  /**
   * These package-level accessors and forwarders let the queue and task classes reach private
   * state and apply their tasks.
   */
  static boolean isSaveEnabled(SyncEngine engine) {
    return engine.saveEnabled;
  }

  static PbFileStore getStore(SyncEngine engine) {
    return engine.metaStore;
  }

  static StorageManager getCache(SyncEngine engine) {
    return engine.cacheHost;
  }

  static Runnable getTrigger(SyncEngine engine) {
    return engine.eventQueue;
  }

  static void prepareRecord(SyncEngine engine, RecordTask task) {
    engine.applyEvent(task);
  }

  static void prepareChange(SyncEngine engine, ChangeTask task) {
    engine.processRequest(task);
  }

  static void resetPosition(SyncEngine engine, ConversationId id, int action) {
    engine.notifyChange(id, action);
  }

  public int indexOfUser(ConversationId id, Msisdn user) {
    // Returns the user's position among the style's aliases, or 0 when the entry, style or alias
    // is missing: aliases [a, b] give 1 for b and 0 for an unknown user.
    int result = 0;
    Section entry = getFile(id);
    if (entry != null) {
      int index;
      if (entry.hasStyle()) {
        index = entry.getStyle().getAliases().indexOf(user.toString());
      } else {
        index = -1;
      }
      if (index != -1) {
        result = index;
      }
    }
    return result;
  }

  void addEventToMetadata(Document2 event) {
    // Records the event's chunk id under its key in metadata's tags, from which loadMetadata
    // rebuilds chunkIndexByKey.
    Envelope3 tag = new Envelope3();
    tag.setPayload(event.getDigest());
    tag.setLabel(event.getLabel());
    tag.setPriority(event.getRevision());
    tag.setSequence(event.getPriority());
    metadata.addTag(tag);
    if (metadata.getTagCount() > Integer.MAX_VALUE) {
      Vector tagList = new Vector();
      for (int i = 100, n = metadata.getTagCount(); i < n; i++) {
        tagList.addElement(metadata.getTag(i));
      }
      metadata.setTags(tagList);
    }
    markDirty();
  }

  public void enableTracking() {
    trackingEnabled = true;
  }

  private Vector listChunkIds() {
    // Reads chunk ids from names in the raw file storage, where the encrypted-file layout lives;
    // listStoredChunkIds reads them from the message store instead.
    String[] fnames = fileStore.listFiles();
    Vector filenames = new Vector();
    for (int i = 0; i < fnames.length; i++) {
      if (fnames[i].startsWith(_CHUNK_PREFIX)) {
        filenames.addElement(fnames[i]);
      }
    }
    return parseChunkIds(Arrays.toStringArray(filenames));
  }

  private Vector parseChunkIds(String[] fnames) {
    // Parses the decimal suffix after the prefix and sorts ascending, so suffixes 10 and 2 give
    // [2, 10]; a non-numeric suffix throws NumberFormatException.
    Vector result = new Vector();
    for (int i = 0; i < fnames.length; i++) {
      int id = Integer.parseInt(fnames[i].substring(_CHUNK_PREFIX.length()));
      result.addElement(new Integer(id));
    }
    Arrays.sortVectorWith(result, new IntComparator(this));
    return result;
  }

  private Vector listStoredChunkIds() {
    String[] fnames = metaStore.findFileNames(_CHUNK_PREFIX);
    return parseChunkIds(fnames);
  }

  private void deleteAllFiles() {
    // All deletes share one try, so after the first IOException is logged the remaining deletes
    // are not attempted.
    try {
      fileStore.deleteFile(VERSION_FILE);
      fileStore.deleteFile(metadataKey());
      fileStore.deleteFile(_ZINGING);
      Enumeration e = listChunkIds().elements();
      while (e.hasMoreElements()) {
        int id = ((Integer) e.nextElement()).intValue();
        fileStore.deleteFile(chunkKey(id));
      }
    } catch (IOException e) {
      LOG.errorException(e);
    }
  }

  private void migrateFromOldFormat() {
    // Copies the encrypted-file layout into the message store. It returns at once if the store
    // already has a version record. Missing version or metadata files, or a failure to read
    // either, lead to deleting the files. After the copy the encrypted files are deleted.
    Counter messages = new Counter();
    metaStore.loadMessage(VERSION_FILE, messages);
    if (messages.hasCount()) {
      return;
    }
    if (!fileStore.fileExists(VERSION_FILE)
        || !fileStore.fileExists(metadataKey())) {
      deleteAllFiles();
      return;
    }
    boolean needCleanUp = false;
    Counter version = new Counter();
    try {
      EncryptedFile file = fileStore.openForRead(VERSION_FILE);
      ProtoStreamUtil.readMessage(file, version);
      file.close();
    } catch (IOException e) {
      LOG.errorException(e);
      needCleanUp = true;
    }
    Archive metadata = new Archive();
    try {
      EncryptedFile file = fileStore.openForRead(metadataKey());
      ProtoStreamUtil.readMessage(file, metadata);
      file.close();
    } catch (IOException e) {
      LOG.errorException(e);
      needCleanUp = true;
    }
    if (needCleanUp) {
      deleteAllFiles();
      return;
    }
    metaStore.saveMessage(VERSION_FILE, version);
    metaStore.saveMessage(metadataKey(), metadata);
    Vector chunkIds = new Vector();
    Enumeration e = listChunkIds().elements();
    while (e.hasMoreElements()) {
      int chunkId = ((Integer) e.nextElement()).intValue();
      PendingBatch chunk = new PendingBatch(this, chunkId);
      try {
        EncryptedFile file = fileStore.openForRead(chunkKey(chunkId));
        ProtoStreamUtil.readMessages(file, chunk.entries,
            Document2.class);
        file.close();
      } catch (IOException e1) {
        LOG.errorException(e1);
        needCleanUp = true;
        break;
      }
      DocumentList content = new DocumentList();
      content.setDocuments(chunk.entries);
      metaStore.saveMessage(chunkKey(chunkId), content);
      chunkIds.addElement(new Integer(chunkId));
    }
    if (needCleanUp) {
      // Blanks the metadata and every chunk already copied, so no partial copy sits beside the
      // version record saved above.
      metaStore.saveMessage(metadataKey(), new Archive());
      Enumeration ids = chunkIds.elements();
      while (ids.hasMoreElements()) {
        int id = ((Integer) ids.nextElement()).intValue();
        metaStore.saveMessage(chunkKey(id), new DocumentList());
      }
      deleteAllFiles();
      return;
    }
    Vector unsavedEvents = new Vector();
    // A read failure here is only logged; an empty list is then stored.
    try {
      EncryptedFile file = fileStore.openForRead(_ZINGING);
      ProtoStreamUtil.readMessages(file, unsavedEvents,
          Document2.class);
      file.close();
    } catch (IOException e2) {
      LOG.errorException(e2);
    }
    DocumentList content = new DocumentList();
    content.setDocuments(unsavedEvents);
    metaStore.saveMessage(_ZINGING, content);

    deleteAllFiles();
  }
}
