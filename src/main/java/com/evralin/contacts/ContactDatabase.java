/*
 * Stores contacts in a SQL table named Contacts, one row per contact keyed by the msisdn column,
 * which holds the contact's user id as text. Names, display name and phonebook data are written
 * through EncryptedStringValue. saveContacts writes a whole table in one batch: it first clears
 * the enabled flag on every row, then inserts or replaces each contact with enabled set. Rows for
 * contacts no longer present therefore remain, but loadContacts skips them because it reads only
 * enabled rows. The private builders make single-column UPDATEs keyed by msisdn, which other
 * classes in the package reach through the access methods; createTables builds or upgrades the
 * schema.
 */
package com.evralin.contacts;

import com.evralin.recipient.EmailAddress;
import com.evralin.recipient.Identity;
import com.evralin.recipient.Msisdn;
import com.evralin.phonebook.PhoneContact;
import com.evralin.security.CipherException;
import com.evralin.securesqldatabase.ParamBinder;
import com.evralin.securesqldatabase.Result;
import com.evralin.securesqldatabase.SqlBooleanParam;
import com.evralin.securesqldatabase.SqlBytes;
import com.evralin.securesqldatabase.SqlDateParam;
import com.evralin.securesqldatabase.SqlQuery;
import com.evralin.securesqldatabase.SqlString;
import com.evralin.securesqldatabase.EncryptedStringValue;
import com.evralin.channelkeys.DatabaseHelper;
import com.evralin.channelkeys.TableStorage;
import com.evralin.utils.logger.Logger;

import encoding.text.escape.TextEscaper;

import lombok.SneakyThrows;
import text.tokens.StrTokenizer;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ContactDatabase
  extends DatabaseHelper
{
  /**
   * Shared by all instances; other classes in the package reach it through accessLogger.
   */
  private static Logger logger = Logger.getClassLogger(ContactDatabase.class);

  // Package-level access to the private query builders and the logger.
  static SqlQuery accessInsertQuery(Contact contact) {
    return insertQuery(contact);
  }

  static SqlQuery accessBlockedQuery(Contact contact) {
    return blockedQuery(contact);
  }

  static SqlQuery accessDisplayNameQuery(Contact contact) {
    return displayNameQuery(contact);
  }

  static SqlQuery accessDisableQuery(Contact contact) {
    return disableQuery(contact);
  }

  static Logger accessLogger() {
    return logger;
  }

  static SqlQuery accessSuspendedQuery(Contact contact) {
    return suspendedQuery(contact);
  }

  static SqlQuery accessHiddenQuery(Contact contact) {
    return hiddenQuery(contact);
  }

  static SqlQuery accessPendingConfirmationQuery(Contact contact) {
    return pendingConfirmationQuery(contact);
  }

  static SqlQuery accessPhonebookDataQuery(Contact contact) {
    return phonebookDataQuery(contact);
  }

  // Phonebook fields are stored as escaped key and value lines; null when there is no phonebook entry.
  private static String encodePhonebookData(Contact contact) {
    // Stays null without a phonebook entry; an entry with no fields gives an empty string instead,
    // not null.
    String data = null;

    PhoneContact phoneContact = contact.getPhonebookEntry();
    if (phoneContact != null)
    {
      Hashtable fields = phoneContact.getFields();
      StringBuffer stringBuffer = new StringBuffer();
      // Each field becomes two lines, escaped key then escaped value, so name=Ann gives
      // escape("name") + "\n" + escape("Ann") + "\n". loadContacts reads the tokens back in pairs,
      // so the key-then-value order must hold. Field order follows Hashtable enumeration and is
      // not fixed.
      for (Enumeration enumeration = fields.keys(); enumeration.hasMoreElements(); ) {
        String key = (String)enumeration.nextElement();
        String value = (String)fields.get(key);
        stringBuffer.append(TextEscaper.escape(key) + "\n");
        stringBuffer.append(TextEscaper.escape(value) + "\n");
      }
      data = stringBuffer.toString();
    }

    return data;
  }

  /**
   * Builds one row for saveContacts. The ?n placeholders follow the column list, and enabled (?12)
   * is always true. INSERT OR REPLACE overwrites any existing row with the same msisdn, since
   * msisdn is the primary key. The email column (?5) gets the phone number's text, or null when
   * there is none.
   */
  private static SqlQuery insertQuery(Contact contact) {
    String phonebookData = encodePhonebookData(contact);

    return new SqlQuery("INSERT OR REPLACE INTO Contacts (msisdn, firstName, lastName, displayName, email, hidden, suspended, favorites, blocked, pendingConfirmation, devicePhonebookData, enabled, forumParticipant, avatar, lastAvatarChange) VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10, ?11, ?12, ?13, ?14, ?15)", new ParamBinder[] { new SqlString(contact
          .getUserId().toString()), new EncryptedStringValue(contact
          .getFirstName()), new EncryptedStringValue(contact
          .getLastName()), new EncryptedStringValue(contact
          .getDisplayName()), new SqlString((contact
          .getPhoneNumber() == null) ? null : contact.getPhoneNumber().toString()), new SqlBooleanParam(contact
          .isHidden()), new SqlBooleanParam(contact
          .isSuspended()), new SqlBooleanParam(contact
          .isFavorite()), new SqlBooleanParam(contact
          .isBlocked()), new SqlBooleanParam(contact
          .isPendingConfirmation()), new EncryptedStringValue(phonebookData), new SqlBooleanParam(true), new SqlBooleanParam(contact
          .isForumParticipant()), new SqlBytes(contact
          .getAvatar()), new SqlDateParam(contact
          .getAvatarDate()) });
  }

  /**
   * No WHERE clause, so every row is marked disabled; saveContacts relies on this before
   * re-inserting.
   */
  private static SqlQuery disableAllQuery() {
    return new SqlQuery("UPDATE Contacts SET enabled=?1", new ParamBinder[] { new SqlBooleanParam(false) });
  }

  /**
   * Keyed by the user id text, like every builder below; if no row has that msisdn, the UPDATE
   * changes nothing. Each of these builders writes one column only and leaves the rest of the row
   * as saved.
   */
  private static SqlQuery disableQuery(Contact contact) {
    return new SqlQuery("UPDATE Contacts SET enabled=?1 WHERE msisdn=?2", new ParamBinder[] {
          new SqlBooleanParam(false), new SqlString(contact
            .getUserId().toString())
        });
  }

  private static SqlQuery displayNameQuery(Contact contact) {
    return new SqlQuery("UPDATE Contacts SET displayName=?1 WHERE msisdn=?2", new ParamBinder[] {
          new EncryptedStringValue(contact
            .getDisplayName()), new SqlString(contact
            .getUserId().toString())
        });
  }

  /**
   * Re-encodes the phonebook entry, so a contact without one passes null to EncryptedStringValue.
   */
  private static SqlQuery phonebookDataQuery(Contact contact) {
    return new SqlQuery("UPDATE Contacts SET devicePhonebookData=?1 WHERE msisdn=?2", new ParamBinder[] { new EncryptedStringValue(
            encodePhonebookData(contact)), new SqlString(contact
            .getUserId().toString()) });
  }

  private static SqlQuery suspendedQuery(Contact contact) {
    return new SqlQuery("UPDATE Contacts SET suspended=?1 WHERE msisdn=?2", new ParamBinder[] {
          new SqlBooleanParam(contact
            .isSuspended()), new SqlString(contact
            .getUserId().toString())
        });
  }

  private static SqlQuery blockedQuery(Contact contact) {
    return new SqlQuery("UPDATE Contacts SET blocked=?1 WHERE msisdn=?2", new ParamBinder[] {
          new SqlBooleanParam(contact
            .isBlocked()), new SqlString(contact
            .getUserId().toString())
        });
  }

  private static SqlQuery hiddenQuery(Contact contact) {
    return new SqlQuery("UPDATE Contacts SET hidden=?1 WHERE msisdn=?2", new ParamBinder[] {
          new SqlBooleanParam(contact
            .isHidden()), new SqlString(contact
            .getUserId().toString())
        });
  }

  private static SqlQuery pendingConfirmationQuery(Contact contact) {
    return new SqlQuery("UPDATE Contacts SET pendingConfirmation=?1 WHERE msisdn=?2", new ParamBinder[] {
          new SqlBooleanParam(contact
            .isPendingConfirmation()), new SqlString(contact
            .getUserId().toString())
        });
  }

  /**
   * Disables all rows and then inserts or replaces each contact in one executeBatch batch; an empty
   * table disables everything.
   */
  public boolean saveContacts(Hashtable contacts) {
    Vector vector = new Vector();
    // The disable step must come first: queued after the inserts, it would clear enabled on every
    // row just written, and the next load would return nothing.
    vector.addElement(disableAllQuery());
    for (Enumeration enumeration = contacts.elements(); enumeration.hasMoreElements(); ) {
      vector.addElement(insertQuery((Contact)enumeration.nextElement()));
    }

    // The result of executeBatch is returned as is, so a false return is the only signal that the
    // batch failed.
    return getDatabase().executeBatch(vector);
  }

  @SneakyThrows
  public boolean loadContacts(Hashtable contacts) {
    contacts.clear();

    // The binder indexes read below follow both the SELECT column order and this Class array, and
    // the three must stay aligned; adding a column means changing all of them. enabled is not
    // selected, only used as the filter.
    SqlQuery sqlQuery = new SqlQuery("SELECT msisdn, firstName, lastName, displayName, email, hidden, suspended, favorites, blocked, pendingConfirmation, devicePhonebookData, forumParticipant, avatar, lastAvatarChange FROM Contacts WHERE enabled=?1", new ParamBinder[] { new SqlBooleanParam(true) }, new Class[] { SqlString.class, EncryptedStringValue.class, EncryptedStringValue.class, EncryptedStringValue.class, SqlString.class, SqlBooleanParam.class, SqlBooleanParam.class, SqlBooleanParam.class, SqlBooleanParam.class, SqlBooleanParam.class, EncryptedStringValue.class, SqlBooleanParam.class, SqlBytes.class, SqlDateParam.class });

    if (!getDatabase().executeSafely(sqlQuery)) {
      logger.warn("Failed to load all contacts");
      return false;
    }

    for (Enumeration enumeration = sqlQuery.getResults().elements(); enumeration.hasMoreElements(); ) {
      ParamBinder[] binders = ((Result)enumeration.nextElement()).getBinders();

      String msisdn = binders[0].getString();
      String firstName = binders[1].getString();
      String lastName = binders[2].getString();
      String displayName = binders[3].getString();
      String email = binders[4].getString();
      boolean hidden = binders[5].getBoolean();
      boolean suspended = binders[6].getBoolean();
      boolean favorite = binders[7].getBoolean();
      boolean blocked = binders[8].getBoolean();
      boolean pendingConfirmation = binders[9].getBoolean();
      String phonebookData = binders[10].getString();
      boolean forumParticipant = binders[11].getBoolean();
      byte[] avatar = binders[12].getBytes();
      Date date = binders[13].getDate();

      // A non-empty email gives an EmailAddress identity, with the msisdn attached when that is
      // non-empty too. Otherwise the msisdn alone is the identity: an empty email and msisdn text
      // give a plain Msisdn.
      Identity identity;
      if (email != null && email.length() > 0) {
        identity = EmailAddress.parse(email);
        if (msisdn != null && msisdn.length() > 0) identity.setMsisdn(Msisdn.parse(msisdn));
      } else {
        identity = Msisdn.parse(msisdn);
      }

      Contact contact = new Contact(identity, displayName, firstName, lastName, 3);
      contact.setHidden(hidden);
      contact.setSuspended(suspended);
      contact.setFavorite(favorite);
      contact.setBlocked(blocked);
      contact.setPendingConfirmation(pendingConfirmation);
      contact.setForumParticipant(forumParticipant);
      contact.setAvatar(avatar, date);

      // null means no phonebook entry was saved. Tokens are consumed two per pass, first as key
      // and then as value, mirroring encodePhonebookData.
      if (phonebookData != null) {
        Hashtable<Object, Object> hashtable = new Hashtable<Object, Object>();
        for (StrTokenizer tokenizer = new StrTokenizer(phonebookData, "\n"); tokenizer.hasMoreTokens(); ) {
          hashtable.put(TextEscaper.unescape((String)tokenizer.nextElement()), TextEscaper.unescape((String)tokenizer.nextElement()));
        }

        contact.setPhonebookEntry(PhoneContact.ofTable(hashtable));
      }

      contacts.put(contact.getAddress(), contact);
    }
    return true;
  }

  @Override
  protected boolean createTables(int version) throws CipherException, IOException {
    // -1 takes the create path, which builds the full current schema in one statement. Any other
    // value runs each upgrade step whose bound it does not exceed: version 0 adds forumParticipant
    // and then the two avatar columns, version 1 only the avatar columns, and version 2 nothing.
    // Existing rows get the column defaults, 0 or NULL.
    if (version == -1) {

      SqlQuery sqlQuery = new SqlQuery("CREATE TABLE IF NOT EXISTS Contacts(msisdn                 TEXT NOT NULL PRIMARY KEY, firstName              TEXT NOT NULL, lastName               TEXT NOT NULL, displayName            TEXT NOT NULL, email                  TEXT DEFAULT NULL, hidden                 BOOLEAN NOT NULL, suspended              BOOLEAN NOT NULL, favorites              BOOLEAN NOT NULL, blocked                BOOLEAN NOT NULL, pendingConfirmation    BOOLEAN NOT NULL, devicePhonebookData    TEXT DEFAULT NULL,enabled                BOOLEAN NOT NULL,forumParticipant       BOOLEAN NOT NULL,avatar                 BLOB NULL DEFAULT NULL,lastAvatarChange       DATETIME NOT NULL DEFAULT 0)");

      getDatabase().execute(sqlQuery);
    } else {

      if (version <= 0) {

        SqlQuery sqlQuery = new SqlQuery("ALTER TABLE Contacts ADD COLUMN forumParticipant BOOLEAN NOT NULL DEFAULT 0");
        getDatabase().execute(sqlQuery);
      }

      if (version <= 1) {

        SqlQuery sqlQuery1 = new SqlQuery("ALTER TABLE Contacts ADD COLUMN avatar BLOB NULL DEFAULT NULL");
        getDatabase().execute(sqlQuery1);

        SqlQuery sqlQuery2 = new SqlQuery("ALTER TABLE Contacts ADD COLUMN lastAvatarChange DATETIME NOT NULL DEFAULT 0");
        getDatabase().execute(sqlQuery2);
      }
    }

    return true;
  }

  @Override
  public TableStorage storageConfig() {
    // Schema version 2 matches the highest upgrade step above; raising it needs a new version
    // check in createTables.
    return new TableStorage(this, "ContactDatabase", 2);
  }
}
