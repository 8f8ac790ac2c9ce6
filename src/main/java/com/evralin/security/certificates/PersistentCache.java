/*
 * Keeps FileEntry records keyed by URL in a Hashtable and reads or writes them all at once to a
 * named RawFile. load replaces the whole table with the file's contents, and save writes every
 * current entry. storeEntry and remove change only the in-memory table until save is called,
 * whereas clear also deletes the file.
 */
package com.evralin.security.certificates;

import com.evralin.channelkeys.ProtoStreamUtil;
import com.evralin.messages.FileEntry;
import com.evralin.utils.datastorage.RawFile;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PersistentCache {
  private static final Logger log = Logger.getClassLogger(PersistentCache.class);

  private Hashtable entries = new Hashtable();
  private String filename;

  public PersistentCache(String filename) {
    this.filename = filename;
  }

  public void save() throws IOException {
    Vector v = new Vector();
    for (Enumeration e = entries.elements(); e.hasMoreElements();) {
      v.addElement(e.nextElement());
    }
    RawFile file = new RawFile(this.filename, "rw");
    ProtoStreamUtil.writeMessages(file, v);
    file.close();
  }

  public void load() throws IOException {
    Vector v = new Vector();
    RawFile file = new RawFile(this.filename, "r");
    ProtoStreamUtil.readMessages(file, v, FileEntry.class);
    file.close();
    entries.clear();
    for (Enumeration e = v.elements(); e.hasMoreElements();) {
      FileEntry fe = (FileEntry) e.nextElement();
      // A later record with the same URL overwrites an earlier one.
      entries.put(fe.getUrl(), fe);
    }
  }

  public void storeEntry(String url, long size, byte[] content) {
    FileEntry fe = new FileEntry();
    fe.setUrl(url);
    fe.setSize(size);
    fe.setContent(content);
    // Replaces any earlier entry for the same URL; a null url makes the Hashtable throw
    // NullPointerException.
    entries.put(url, fe);
  }

  public FileEntry getEntry(String url) {
    FileEntry fe = (FileEntry) entries.get(url);
    return fe;
  }

  public void remove(String url) {
    entries.remove(url);
  }

  public void clear() {
    entries.clear();
    try {
      new RawFile(this.filename, "rw").delete();
    } catch (IOException e) {
      log.debug(e.toString());
    }
  }
}
