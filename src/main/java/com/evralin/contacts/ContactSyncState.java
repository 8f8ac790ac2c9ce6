/*
 * Holds the manager's sync bookkeeping in public fields that other classes read and write
 * directly. addContact hashes a phone contact and indexes the resulting ContactHashKeys twice: by
 * full key text in byKey and by number in byMsisdn. containsMsisdn checks the second index. The
 * constructor opens a ContactChanger for the owner as hashSession.
 */
package com.evralin.contacts;

import com.evralin.recipient.Msisdn;
import com.evralin.phonebook.PhoneContact;

import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class ContactSyncState
{
  private final PhonebookBasedContactManager manager;

  public int version = 0;
  public boolean initialized = true;
  public boolean loading = false;
  public boolean dirty = false; public boolean saving = false;
  public boolean closed = false;

  public Hashtable byKey = new Hashtable<Object, Object>();

  public Enumeration iterator = null;

  public Hashtable byMsisdn = new Hashtable<Object, Object>();

  public Hashtable pending = new Hashtable<Object, Object>();

  public Hashtable removed = new Hashtable<Object, Object>();

  public com.evralin.utils.ObjectSet updates = new com.evralin.utils.ObjectSet();

  public Vector added = null;

  public Vector deleted = null;

  public Vector changed = new Vector();

  public ContactChanger hashSession = null;

  public ContactSyncState(PhonebookBasedContactManager manager, PhonebookBasedContactManager owner, ContactDatabase database) {
    this.manager = manager;

    this.hashSession = ContactChanger.create(owner);
  }

  public void addContact(PhoneContact phoneContact) {
    ContactHashKeys contactHashKeys = new ContactHashKeys(phoneContact);

    // Contacts whose short key is null are left out of both indexes, so containsMsisdn reports
    // false for them. Adding the same number again replaces the earlier entry.
    if (contactHashKeys.getShortKey() != null) {

      // The full key bytes are turned into a String with ISO-8859-1, which maps each byte to one
      // char, to serve as the lookup key.
      String key = new String(contactHashKeys.getKey(), StandardCharsets.ISO_8859_1);

      this.byKey.put(key, contactHashKeys);

      this.byMsisdn.put(phoneContact.getNumber(), contactHashKeys);
    }
  }

  public boolean containsMsisdn(Msisdn msisdn) {
    return this.byMsisdn.containsKey(msisdn);
  }
}
