/*
 * Holds call keys in memory in a Hashtable keyed by their key info, with the same lookup and
 * cleanup calls as the file-backed KeyStore but nothing written to disk.
 */
package com.evralin.keyexchange;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Key storage in memory
 */
public class MemoryKeyStore implements KeyEntryListener {
  private Hashtable table = new Hashtable();

  /**
   * Copies references, so both stores share the same CallKeys objects; an entry already present
   * under the same info is replaced.
   */
  public void addAll(MemoryKeyStore from) {
    Enumeration e = from.table.elements();
    while (e.hasMoreElements()) {
      CallKeys keys = (CallKeys) e.nextElement();
      table.put(keys.keyInfo, keys);
    }
  }

  public CallKeys find(CallKeyInfo info) {
    return info == null ? null : (CallKeys) table.get(info);
  }

  /**
   * Update state back to the storage
   */
  @Override
  public void entryChanged(int changedCount, CallKeys keys) {
    // Re-inserting also registers this store as listener, so later changes to these keys keep
    // updating the table.
    table.put(keys.keyInfo, keys);
    keys.setListener(this);
  }

  public void clear() {
    table.clear();
  }

  public void remove(final CallKeyInfo info) {
    table.remove(info);
  }

  public void removeInvalid() {
    final Enumeration ak = table.elements();
    while (ak.hasMoreElements()) {
      CallKeys keys = (CallKeys) ak.nextElement();
      if (!keys.isValid()) {
        table.remove(keys.keyInfo);
      }
    }
  }

  /**
   * Hashtable enumeration order is unspecified, so which valid entry is returned is arbitrary.
   */
  protected CallKeys firstValid() {
    final Enumeration ak = table.elements();
    while (ak.hasMoreElements()) {
      CallKeys keys = (CallKeys) ak.nextElement();
      if (keys.isValid()) {
        return keys;
      }
    }
    return null;
  }

  public void setExpiryAll(long expiresAt) {
    final Enumeration ak = table.elements();
    while (ak.hasMoreElements()) {
      CallKeys keys = (CallKeys) ak.nextElement();
      keys.shortenExpiry(expiresAt);
    }
  }
}
