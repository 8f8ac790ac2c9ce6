/*
 * Persists in-progress key agreement sessions for one peer in an encrypted file named after that
 * peer, and moves them into the database. resumeAll scans storage for such files and reads each
 * one through readState. It hands every usable session to a DatabaseExchangeStore and then deletes
 * the file, so each file is consumed once. A file that cannot be read, or whose stamp does not
 * match the peer, is deleted without being imported.
 */
package com.evralin.keyexchange;

import com.evralin.channelkeys.KeyAgreementStore;
import com.evralin.keyagreement.KeyAgreementSettings;
import com.evralin.keyagreement.KeyExchangeSession;
import com.evralin.messages.Batch;
import com.evralin.messages.Segment;
import com.evralin.channelkeys.ProtoStreamUtil;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.datastorage.EncryptedFile;
import com.evralin.utils.datastorage.SecureStorage;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.util.Vector;

/**
 * Batch of key agreement sessions
 */
public class AgreementStateStore {
  private final SecureStorage storage;
  private Batch state;
  private final String peerId;
  private final String filename;
  private boolean loaded = false;

  /**
   * The peer's string form is both the file name suffix and the stamp that readState expects in
   * the batch title.
   */
  public AgreementStateStore(final SecureStorage storage, final Msisdn peer) {
    this.storage = storage;
    this.peerId = peer.toString();
    this.filename = "ongoing_keyagreement_states_" + peerId;
  }

  /**
   * Returns null when the file cannot be opened or parsed, or when its title differs from peerId;
   * resumeAll treats both as a bad file.
   */
  private Batch readState() {
    Batch result = null;
    try {
      final Batch g = new Batch();
      final EncryptedFile in = storage.openForRead(filename);
      ProtoStreamUtil.readMessage(in, g);
      in.close();
      final String stamp = g.getTitle();
      if (peerId.equals(stamp)) {
        result = g;
      } else {
        log.warn("File " + filename + " is invalid, probably copied from another contact");
      }
    } catch (IOException e) {
      log.debug("Cannot read fast key agreement state file: " + filename);
    }
    return result;
  }

  /**
   * Failures are logged, not thrown, so callers such as resumeAll keep going after a failed
   * delete.
   */
  public void deleteFile() {
    try {
      storage.deleteFile(filename);
      state = null;
    } catch (IOException e) {
      log.warn("Cannot delete file " + filename);
    }
  }

  public static void resumeAll(final SecureStorage storage,final KeyAgreementStore manager, final KeyAgreementSettings session) {
    final String prefix = "ongoing_keyagreement_states";
    final String[] files = storage.listFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      String file = files[i];
      if (file.startsWith(prefix)) {
        // The peer is taken from the text after the last underscore, so
        // ongoing_keyagreement_states_123 gives 123.
        Msisdn peer = Msisdn.fromNullable(file.substring(file.lastIndexOf('_') + 1));
        final AgreementStateStore store = new AgreementStateStore(storage, peer);
        final DatabaseExchangeStore c = new DatabaseExchangeStore(manager, session, peer);
        final Batch g = store.readState();
        if (g == null) {
          // Cleanup the malformed file
          try {
            storage.deleteFile(file);
          } catch (IOException e) {
            log.warnException(e);
          }
          continue;
        }
        Vector batch = g.getItems();
        for (int j = 0; j < batch.size(); j++) {
          Segment segment = (Segment) batch.elementAt(j);
          KeyExchangeSession state;
          try {
            // A segment whose identifier cannot be parsed is skipped rather than aborting the
            // whole file.
            state = new KeyExchangeSession(session, segment);
          } catch (MalformedUuidException ignored) {
            continue;
          }
          // Only sessions that are neither failed nor expired are carried over; the others are
          // lost when the file is deleted.
          if (!state.isError() && !state.isExpired()) {
            c.storeExchange(state);
          }
        }
        store.deleteFile();
      }
    }
  }

  private static final Logger log = Logger.getClassLogger(AgreementStateStore.class);
}
