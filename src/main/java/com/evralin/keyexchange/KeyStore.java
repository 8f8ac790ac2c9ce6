/*
 * Keeps the call keys for one contact in an encrypted file, as a Group of Envelope2 entries
 * matched by the digest of their key info. The file is read lazily on first use through
 * ensureLoaded and cached in keys. Every change rewrites the whole group through writeKeys, which
 * stamps it with the peer id that readKeys later checks. Keys handed out by find and firstValid
 * get this store as listener, so their later changes come back through entryChanged and are saved.
 * clearPersistentFiles deletes all files whose names start with the persistent or archived key
 * prefixes.
 */
package com.evralin.keyexchange;

import com.evralin.channelkeys.ProtoStreamUtil;
import com.evralin.messages.Envelope2;
import com.evralin.messages.Group;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.Arrays;
import com.evralin.utils.datastorage.EncryptedFile;
import com.evralin.utils.datastorage.SecureStorage;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Persistent key storage file per one contact
 */
public class KeyStore implements KeyEntryListener {
  private final SecureStorage storage;
  private Group keys;
  private final String peerId;
  private final String filename;
  /**
   * Set once the file has been tried, even if reading failed, so a missing or foreign file is not
   * reread on each call.
   */
  private boolean loaded = false;

  KeyStore(final SecureStorage storage, final String prefix, final Msisdn peer) {
    this.storage = storage;
    this.peerId = peer.toString();
    this.filename = prefix + "_" + peerId;
  }

  /**
   * Only the first entry with a matching digest is considered: if it is no longer valid the result
   * is null, even when a later entry has the same digest.
   */
  public CallKeys find(CallKeyInfo info) {
    ensureLoaded();
    if (keys != null) {
      final byte[] digest = info.toBytes();
      Enumeration ke = keys.getEntries().elements();
      while (ke.hasMoreElements()) {
        Envelope2 c = (Envelope2) ke.nextElement();
        byte[] bytes = c.getDigest();
        if (Arrays.equals(bytes, digest)) {
          CallKeys k = new CallKeys(c);
          // Check that keys would be valid
          if (k.isValid()) {
            k.setListener(this);
            return k;
          }
          return null;
        }
      }
    }
    return null;
  }

  /**
   * Update state back to the storage
   */
  @Override
  public void entryChanged(int changedCount, CallKeys keys) {
    saveEntry(keys);
  }

  /**
   * Replaces the first entry whose digest matches the keys' info, or appends one, then writes the
   * file; when no file exists yet a fresh group is started.
   */
  private void saveEntry(CallKeys keys) {
    boolean changed = false;
    Envelope2 env = keys.toEnvelope();

    ensureLoaded();
    if (this.keys == null) {
      this.keys = new Group();
      this.loaded = true;
    }
    Vector v = this.keys.getEntries();
    byte[] digest = keys.keyInfo.toBytes();
    // Try to update an old key with a new version
    for (int i=0; i<v.size(); i++) {
      Envelope2 c = (Envelope2) v.elementAt(i);
      byte[] bytes = c.getDigest();
      if (Arrays.equals(bytes, digest)) {
        v.setElementAt(env, i);
        changed = true;
        break;
      }
    }
    // Add a new key
    if (!changed) v.addElement(env);

    this.keys.setEntries(v);
    writeKeys(this.keys);
  }

  /**
   * Deletes only the first matching entry and writes the file only when one was found.
   */
  public void remove(final CallKeyInfo info) {
    boolean changed = false;
    ensureLoaded();
    if (keys != null) {
      Vector v = keys.getEntries();
      final byte[] digest = info.toBytes();
      // Find and delete the old key
      for (int i=0; i<v.size(); i++) {
        Envelope2 c = (Envelope2) v.elementAt(i);
        byte[] bytes = c.getDigest();
        if (Arrays.equals(bytes, digest)) {
          v.removeElementAt(i);
          changed = true;
          break;
        }
      }
      // Found
      if (changed) writeKeys(keys);
    }
  }

  public void deleteStore() {
    try {
      storage.deleteFile(filename);
      // The cache is dropped too, so later lookups find no keys until a save starts a new group.
      keys = null;
    } catch (IOException e) {
      log.warn("Cannot delete key site file: " + e.getMessage());
    }
  }

  public void removeInvalid() {
    boolean changed = false;
    ensureLoaded();
    if (keys != null) {
      Vector v = keys.getEntries();
      // Walking backwards keeps the indexes of unvisited entries stable while elements are
      // removed.
      for (int i = v.size() - 1; i >= 0; i--) {
        Envelope2 envelope = (Envelope2) v.elementAt(i);
        CallKeys c = new CallKeys(envelope);
        if (!c.isValid()) {
          v.removeElementAt(i);
          changed = true;
        }
      }
      if (changed) {
        keys.setEntries(v);
        writeKeys(keys);
      }
    }
  }

  public void importFrom(final KeyStore src, long expiresAt) {
    // Reads the source file directly rather than its cache; each valid entry has its expiry
    // shortened to expiresAt and is saved on its own, so the file is rewritten once per entry.
    final Group g = src.readKeys();
    if (g != null) {
      Enumeration ke = g.getEntries().elements();
      while (ke.hasMoreElements()) {
        Envelope2 c = (Envelope2) ke.nextElement();
        final CallKeys keys = new CallKeys(c);
        // Importing only valid entries
        if (keys.isValid()) {
          keys.shortenExpiry(expiresAt);
          saveEntry(keys);
        }
      }
    }
  }

  /**
   * Counts valid entries that will still be live ttl milliseconds from now: with now 1000 and ttl
   * 60000, an entry expiring at 61000 is not counted but one at 61001 is.
   */
  int countFresh(final long ttl) {
    int result = 0;
    ensureLoaded();
    if (keys != null) {
      final long expiresAt = System.currentTimeMillis() + ttl;
      Vector v = keys.getEntries();
      for (int i=0; i<v.size(); i++) {
        Envelope2 c = (Envelope2) v.elementAt(i);
        CallKeys k = new CallKeys(c);
        if (k.isValid() && c.getExpiresAt() > expiresAt) result++;
      }
    }
    return result;
  }

  protected CallKeys firstValid() {
    ensureLoaded();
    if (keys != null) {
      Enumeration ke = keys.getEntries().elements();
      while (ke.hasMoreElements()) {
        Envelope2 c = (Envelope2) ke.nextElement();
        CallKeys k = new CallKeys(c);
        if (k.isValid()) {
          k.setListener(this);
          return k;
        }
      }
    }
    return null;
  }

  private void ensureLoaded() {
    if (!loaded) {
      keys = readKeys();
      loaded = true;
    }
  }

  private Group readKeys() {
    Group result = null;
    try {
      final Group keys = new Group();
      final EncryptedFile in = storage.openForRead(filename);
      ProtoStreamUtil.readMessage(in, keys);
      in.close();

      // The file is stamped with the contact it belongs to
      final String stamp = keys.getName();
      // A mismatch yields null, so the store then acts as empty and the next save overwrites the
      // file.
      if (peerId.equals(stamp)) {
        result = keys;
      } else {
        log.warn("File " + filename + " is invalid, probably copied from another contact");
      }
    } catch (IOException e) {
      log.debug("Cannot read persistent keys file: " + filename);
    }
    return result;
  }

  private void writeKeys(final Group g) {
    try {
      // The stamp is set on every write so that readKeys accepts the file for this peer only.
      g.setName(peerId);
      final EncryptedFile out = storage.openForWrite(filename);
      ProtoStreamUtil.writeMessage(out, g);
      out.close();
    } catch (IOException e) {
      log.errorException(e);
    }
  }

  public static void clearPersistentFiles(final SecureStorage storage) {
    final String opk = "persistent_keys";
    final String archived = "archived_persistent_keys";
    final String[] files = storage.listFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      String file = files[i];
      if (file.startsWith(opk) || file.startsWith(archived)) {
        try {
          storage.deleteFile(file);
        } catch (IOException e) {
          log.warn("Cannot delete key store file: " + e.getMessage());
        }
      }
    }
  }

  private static final Logger log = Logger.getClassLogger(KeyStore.class);
}
