/*
 * Keeps a peer's call keys in four tiers: current and archived in-memory stores, plus current and
 * archived persistent stores kept per remote in SecureStorage. Type code 2 selects the in-memory
 * pair and 3 the persistent pair in entryChanged, firstValid and rotate; other codes are ignored.
 * rotate moves current keys into the archive, so new keys come only from the current tier, while
 * find still reaches archived keys until they become invalid.
 */
package com.evralin.keyexchange;

import com.evralin.recipient.Msisdn;
import com.evralin.utils.datastorage.SecureStorage;

public class ConversationKeyStore
  implements KeyEntryListener
{
  private final MemoryKeyStore memoryKeys = new MemoryKeyStore();
  private final MemoryKeyStore archivedMemoryKeys = new MemoryKeyStore();
  private final KeyStore persistentKeys;
  private final KeyStore archivedPersistentKeys;

  public ConversationKeyStore(SecureStorage storage, Msisdn remote)
  {
    this.persistentKeys = new KeyStore(storage, "persistent_keys", remote);
    this.archivedPersistentKeys = new KeyStore(storage, "archived_persistent_keys", remote);
  }

  /**
   * Searches current memory, archived memory, current persistent and archived persistent, in that
   * order, and takes the first hit. An expired or incomplete hit is purged from all four stores
   * and null is returned, so a null keyInfo and a stale key look the same to callers.
   */
  public CallKeys find(CallKeyInfo keyInfo)
  {
    CallKeys entry = null;
    if (keyInfo != null)
    {
      entry = this.memoryKeys.find(keyInfo);
      if (entry == null)
        entry = this.archivedMemoryKeys.find(keyInfo);
      if (entry == null)
        entry = this.persistentKeys.find(keyInfo);
      if (entry == null)
        entry = this.archivedPersistentKeys.find(keyInfo);
      if ((entry != null) && (!entry.isValid()))
      {
        removeAll(keyInfo);
        entry = null;
      }
    }
    return entry;
  }

  @Override
  public void entryChanged(int symmetric, CallKeys callKeys)
  {
    switch (symmetric)
    {
    case 2:
      this.memoryKeys.entryChanged(symmetric, callKeys);
      break;
    case 3:
      this.persistentKeys.entryChanged(symmetric, callKeys);
      break;
    default:
      break;
    }
  }

  public void clearAll()
  {
    this.memoryKeys.clear();
    this.archivedMemoryKeys.clear();
    this.persistentKeys.deleteStore();
    this.archivedPersistentKeys.deleteStore();
  }

  public void removeAll(CallKeyInfo keyInfo)
  {
    this.memoryKeys.remove(keyInfo);
    this.archivedMemoryKeys.remove(keyInfo);
    this.persistentKeys.remove(keyInfo);
    this.archivedPersistentKeys.remove(keyInfo);
  }

  /**
   * Only the current stores are consulted, so archived keys are never handed out here.
   */
  public CallKeys firstValid(int symmetric)
  {
    CallKeys entry = null;
    switch (symmetric)
    {
    case 2:
      entry = this.memoryKeys.firstValid();
      break;
    case 3:
      entry = this.persistentKeys.firstValid();
      break;
    default:
      break;
    }
    return entry;
  }

  public void rotate(int symmetric)
  {
    switch (symmetric)
    {
    case 2:
      // Existing memory keys get 900000 as their expiry period before moving to the archive.
      // Clearing afterwards leaves the current tier empty, and removeInvalid then prunes archived
      // entries that are no longer valid.
      this.memoryKeys.setExpiryAll(900000L);
      this.archivedMemoryKeys.addAll(this.memoryKeys);
      this.memoryKeys.clear();
      this.archivedMemoryKeys.removeInvalid();
      break;
    case 3:
      // The persistent keys are imported into the archive with 86400000 as the period, and this
      // must happen before deleteStore removes them.
      this.archivedPersistentKeys.importFrom(this.persistentKeys, 86400000L);
      this.persistentKeys.deleteStore();
      this.archivedPersistentKeys.removeInvalid();
      break;
    default:
      break;
    }
  }

  /**
   * Only code 3 is counted; any other code returns 0.
   */
  public int countFresh(int symmetric, long maxAge)
  {
    int entries = 0;
    switch (symmetric)
    {
    case 3:
      entries = this.persistentKeys.countFresh(maxAge);
      break;
    default:
      break;
    }
    return entries;
  }
}
