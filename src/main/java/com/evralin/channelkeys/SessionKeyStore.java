/*
 * Stores session keys for recipient sets in two SQL tables. SessionKeys holds one row per key,
 * identified by owner number, owner device index, recipient-set hash and key UUID.
 * SessionKeysRecipients holds one HMAC key per recipient under that same four-column key. Lookups
 * read the key row first, then load its recipient rows into a Hashtable from Msisdn to byte array,
 * and build a GeneratedSessionKey or ReceivedSessionKey from both. Every query goes through
 * getDatabase().executeSafely, and a failed run is asserted and then returned as null or false
 * instead of being thrown.
 */
package com.evralin.channelkeys;

import com.evralin.debug.assertions.Assertions;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.securesqldatabase.ChangesBinder;
import com.evralin.securesqldatabase.ParamBinder;
import com.evralin.securesqldatabase.Result;
import com.evralin.securesqldatabase.SqlBooleanParam;
import com.evralin.securesqldatabase.SqlBytes;
import com.evralin.securesqldatabase.SqlDateParam;
import com.evralin.securesqldatabase.SqlInt;
import com.evralin.securesqldatabase.SqlQuery;
import com.evralin.securesqldatabase.SqlString;
import com.evralin.securesqldatabase.SqlUuidParam;
import com.evralin.security.CipherException;
import com.evralin.session.key.ChannelKeySet;
import com.evralin.session.key.GeneratedSessionKey;
import com.evralin.session.key.ReceivedSessionKey;
import com.evralin.session.key.SessionKeyBase;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Table names, schema and the storage name used by DatabaseHelper all live here, so any column
 * change must be made in the CREATE statements and in every query that lists columns by position.
 */
public class SessionKeyStore extends DatabaseHelper {
    /**
     * Returns the key for this recipient set that is still marked valid for encryption, but only
     * if the given number owns it and its recipient rows match the set exactly; otherwise null.
     * Rows are found by set hash alone, so the member check further down is what confirms the set
     * itself.
     */
    public GeneratedSessionKey findSessionKey(Msisdn recipient, ChannelKeySet recipients) {
        SqlQuery sqlQuery = new SqlQuery("SELECT ownerMsisdn, ownerDeviceIndex, keyUuid, creationDateTime, cipherKey, lastSequenceNumber FROM SessionKeys WHERE recipientSetHash=?1 AND validForEncryption=1", new ParamBinder[]{new ChangesBinder(recipients.getHash())}, new Class[]{SqlString.class, SqlInt.class, SqlUuidParam.class, SqlDateParam.class, SqlBytes.class, SqlInt.class});
        boolean executeQuery = getDatabase().executeSafely(sqlQuery);
        Assertions.assertTrue(executeQuery);
        if (!executeQuery) {
            return null;
        }
        Vector results = sqlQuery.getResults();
        // At most one valid row per set hash is expected; this is only an assertion, and with more
        // rows each is tried in turn.
        Assertions.assertTrue(results.size() <= 1);
        if (results.isEmpty()) {
            return null;
        }
        Enumeration elements = results.elements();
        while (elements.hasMoreElements()) {
            ParamBinder[] binders = ((Result) elements.nextElement()).getBinders();
            String ownerMsisdn = binders[0].getString();
            Assertions.assertEquals(recipient.toString(), ownerMsisdn);
            // The assertion above reports an owner mismatch, while this test still skips such a
            // row, so the method then falls through to null.
            if (recipient.toString().equals(ownerMsisdn)) {
                int deviceIndex = binders[1].getInt();
                QnUuid qnUuid;
                try {
                    // A row whose UUID bytes cannot be parsed is skipped after printing the trace,
                    // rather than failing the whole lookup.
                    qnUuid = QnUuid.fromBytes(binders[2].getBytes());
                } catch (MalformedUuidException e) {
                    e.printStackTrace();
                    continue;
                }
                Date date = binders[3].getDate();
                byte[] cipherKey = binders[4].getBytes();
                int sequenceNumber = binders[5].getInt();
                // Recipient keys are fetched by owner, device index, set hash and UUID, which is
                // the same composite key the row was stored under.
                Hashtable loadRecipientKeys = loadRecipientKeys(ownerMsisdn, deviceIndex, recipients, qnUuid);
                // the stored key is only usable if it covers exactly the given recipient set
                boolean coversAllRecipients = loadRecipientKeys.size() == recipients.size();
                // Example: for set {A,B} with loaded keys {A,C}, the sizes match and A is found,
                // but B is not, so the flag turns false and the loop stops. Equal size plus every
                // member present means the two key sets are identical.
                Enumeration recipientElements = recipients.elements();
                while (coversAllRecipients && recipientElements.hasMoreElements()) {
                    if (!loadRecipientKeys.containsKey(recipientElements.nextElement())) {
                        coversAllRecipients = false;
                    }
                }
                if (coversAllRecipients) {
                    // The validity flag is passed as true because the query only selected rows
                    // with validForEncryption=1.
                    return new GeneratedSessionKey(new Recipient(recipient, deviceIndex), qnUuid, date, cipherKey, sequenceNumber, true, loadRecipientKeys);
                }
            }
        }
        return null;
    }

    /**
     * Counts rows for this owner and UUID across all device indexes and recipient sets, and
     * returns true when there is at least one. A failed query or an empty result gives false.
     */
    public boolean hasSessionKey(String senderMsisdn, QnUuid sessionKeyId) {
        SqlQuery sqlQuery = new SqlQuery("SELECT COUNT(*) FROM SessionKeys WHERE ownerMsisdn=?1 AND keyUuid=?2", new ParamBinder[]{new SqlString(senderMsisdn), new SqlUuidParam(sessionKeyId.toByteArray())}, new Class[]{ChangesBinder.class});
        boolean executeQuery = getDatabase().executeSafely(sqlQuery);
        Assertions.assertTrue(executeQuery);
        if (!executeQuery) {
            return false;
        }
        Vector results = sqlQuery.getResults();
        Assertions.assertEquals(1, results.size());
        return !results.isEmpty() && ((Result) results.elementAt(0)).getBinders()[0].getInt() > 0;
    }

    /**
     * Overload that hashes the set first and then delegates to the hash-based loader.
     */
    private Hashtable loadRecipientKeys(String ownerMsisdn, int ownerIndex, ChannelKeySet recipientSet, QnUuid sessionKeyId) {
        return loadRecipientKeys(ownerMsisdn, ownerIndex, recipientSet.getHash(), sessionKeyId);
    }

    /**
     * Maps each recipient number to its HMAC key bytes for one stored session key. Returns null if
     * the query fails and an empty table if there are no rows; if a recipient number repeats, the
     * later row replaces the earlier one.
     */
    private Hashtable loadRecipientKeys(String recipientMsisdn, int recipientIndex, long recipientSetHash, QnUuid sessionKeyId) {
        SqlQuery sqlQuery = new SqlQuery("SELECT recipientMsisdn, hmacKey FROM SessionKeysRecipients WHERE ownerMsisdn=?1 AND ownerDeviceIndex=?2 AND recipientSetHash=?3 AND keyUuid=?4", new ParamBinder[]{new SqlString(recipientMsisdn), new SqlInt(recipientIndex), new ChangesBinder(recipientSetHash), new SqlUuidParam(sessionKeyId.toByteArray())}, new Class[]{SqlString.class, SqlBytes.class});
        boolean executeQuery = getDatabase().executeSafely(sqlQuery);
        Assertions.assertTrue(executeQuery);
        if (!executeQuery) {
            return null;
        }
        Hashtable hashtable = new Hashtable();
        Enumeration elements = sqlQuery.getResults().elements();
        while (elements.hasMoreElements()) {
            ParamBinder[] binders = ((Result) elements.nextElement()).getBinders();
            hashtable.put(Msisdn.fromNullable(binders[0].getString()), binders[1].getBytes());
        }
        return hashtable;
    }

    /**
     * Looks up a key by originator number and UUID only, with no filter on device index, set hash
     * or validity. The stored device index and set hash read from the row then decide which
     * recipient keys are loaded.
     */
    public SessionKeyBase findSessionKeyEntry(Recipient sender, Msisdn originator, QnUuid sessionKeyId) {
        SqlQuery sqlQuery = new SqlQuery("SELECT ownerDeviceIndex, recipientSetHash, creationDateTime, cipherKey, lastSequenceNumber, validForEncryption FROM SessionKeys WHERE ownerMsisdn=?1 AND keyUuid=?2", new ParamBinder[]{new SqlString(originator.toString()), new SqlUuidParam(sessionKeyId.toByteArray())}, new Class[]{SqlInt.class, ChangesBinder.class, SqlDateParam.class, SqlBytes.class, SqlInt.class, SqlBooleanParam.class});
        boolean executeQuery = getDatabase().executeSafely(sqlQuery);
        Assertions.assertTrue(executeQuery);
        if (!executeQuery) {
            return null;
        }
        Vector results = sqlQuery.getResults();
        Assertions.assertTrue(results.size() <= 1);
        if (results.isEmpty()) {
            return null;
        }
        ParamBinder[] binders = ((Result) results.firstElement()).getBinders();
        int deviceIndex = binders[0].getInt();
        long keyHash = binders[1].getLong();
        Date creationTime = binders[2].getDate();
        byte[] cipherKey = binders[3].getBytes();
        int sequenceNumber = binders[4].getInt();
        boolean validForEncr = binders[5].getBoolean();
        Hashtable loadRecipientKeys = loadRecipientKeys(originator.toString(), deviceIndex, keyHash, sessionKeyId);
        Recipient recipient = new Recipient(originator, deviceIndex);
        // Example: originator +X with stored device index 2. A sender of (+X, 2) gets a
        // GeneratedSessionKey carrying its stored validForEncryption flag. A sender of (+X, 1), or
        // any other number, gets a ReceivedSessionKey, which takes no validity flag.
        if (sender.equals(recipient)) {
            return new GeneratedSessionKey(recipient, sessionKeyId, creationTime, cipherKey, sequenceNumber, validForEncr, loadRecipientKeys);
        }
        return new ReceivedSessionKey(recipient, sessionKeyId, creationTime, cipherKey, sequenceNumber, loadRecipientKeys);
    }

    /**
     * Inserts the key row and one recipient row per HMAC entry inside one transaction. It commits
     * only if every insert succeeded, otherwise it rolls back, and it returns that same result.
     * The creation time written is the current time, and the validForEncryption column takes the
     * value of isTemporary().
     */
    public boolean storeSessionKey(SessionKeyBase sessionKey) {
        getDatabase().beginTransaction();
        SqlQuery sqlQuery = new SqlQuery("INSERT INTO SessionKeys (ownerMsisdn, ownerDeviceIndex, recipientSetHash, keyUuid, creationDateTime, cipherKey, lastSequenceNumber, validForEncryption) VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8)", new ParamBinder[]{new SqlString(sessionKey.getOwner().getAddress().toString()), new SqlInt(sessionKey.getOwner().getIndex()), new ChangesBinder(sessionKey.getChannelKeys().getHash()), new SqlUuidParam(sessionKey.getSessionId().toByteArray()), new SqlDateParam(new Date()), new SqlBytes(sessionKey.getKeyBytes()), new SqlInt(sessionKey.getSequenceNumber()), new SqlBooleanParam(sessionKey.isTemporary())});
        boolean executeQuery = getDatabase().executeSafely(sqlQuery);
        Enumeration keys = sessionKey.getHmacKeys().keys();
        while (keys.hasMoreElements()) {
            Msisdn msisdn = (Msisdn) keys.nextElement();
            SqlQuery sqlQuery2 = new SqlQuery("INSERT INTO SessionKeysRecipients (ownerMsisdn, ownerDeviceIndex, recipientSetHash, keyUuid, recipientMsisdn, hmacKey)VALUES (?1, ?2, ?3, ?4, ?5, ?6)", new ParamBinder[]{new SqlString(sessionKey.getOwner().getAddress().toString()), new SqlInt(sessionKey.getOwner().getIndex()), new ChangesBinder(sessionKey.getChannelKeys().getHash()), new SqlUuidParam(sessionKey.getSessionId().toByteArray()), new SqlString(msisdn.toString()), new SqlBytes((byte[]) sessionKey.getHmacKeys().get(msisdn))});
            // After the first failure the && short-circuits, so the remaining recipient inserts
            // are not run; the loop just runs out and the transaction is rolled back below.
            executeQuery = executeQuery && getDatabase().executeSafely(sqlQuery2);
        }
        Assertions.assertTrue(executeQuery);
        if (executeQuery) {
            getDatabase().commitTransaction();
        } else {
            getDatabase().rollbackTransaction();
        }
        return executeQuery;
    }

    /**
     * Writes the key's current sequence number to the row that matches all four key columns. It
     * returns true only if the query ran and changeCount is exactly 1, so a missing row gives
     * false.
     */
    public boolean updateSequenceNumber(SessionKeyBase sessionKey) {
        SqlQuery sqlQuery = new SqlQuery("UPDATE SessionKeys SET lastSequenceNumber=?1 WHERE ownerMsisdn=?2 AND ownerDeviceIndex=?3 AND recipientSetHash=?4 AND keyUuid=?5", new ParamBinder[]{new SqlInt(sessionKey.getSequenceNumber()), new SqlString(sessionKey.getOwner().getAddress().toString()), new SqlInt(sessionKey.getOwner().getIndex()), new ChangesBinder(sessionKey.getChannelKeys().getHash()), new SqlUuidParam(sessionKey.getSessionId().toByteArray())});
        boolean executeQuery = getDatabase().executeSafely(sqlQuery);
        Assertions.assertTrue(executeQuery);
        int changeCount = sqlQuery.getCurrentIndex();
        Assertions.assertEquals(1, changeCount);
        return executeQuery && changeCount == 1;
    }

    /**
     * Clears validForEncryption on every key with this set hash, across all owners and devices.
     * The rows stay in place, so findSessionKeyEntry can still return them, while findSessionKey
     * no longer can.
     */
    public boolean invalidateRecipientSet(ChannelKeySet recipients) {
        SqlQuery sqlQuery = new SqlQuery("UPDATE SessionKeys SET validForEncryption=0 WHERE recipientSetHash=?1", new ParamBinder[]{new ChangesBinder(recipients.getHash())});
        boolean executeQuery = getDatabase().executeSafely(sqlQuery);
        Assertions.assertTrue(executeQuery);
        return executeQuery;
    }

    @Override
    protected TableStorage storageConfig() {
        // Registers this helper's tables under the storage name SessionKeysStorage.
        return new TableStorage(this, "SessionKeysStorage", 0);
    }

    /**
     * The schema is created only when createdVersion is -1; any other value returns true with no
     * changes. IF NOT EXISTS makes a repeated run harmless. Recipient rows reference SessionKeys
     * through the full composite key and are deleted along with their key row. The index on
     * recipientSetHash serves the set-hash lookups in findSessionKey and invalidateRecipientSet.
     */
    @Override
    protected boolean createTables(int createdVersion) throws CipherException, IOException {
        if (createdVersion == -1) {
            SqlQuery sqlQuery = new SqlQuery("CREATE TABLE IF NOT EXISTS SessionKeys(ownerMsisdn TEXT NOT NULL,ownerDeviceIndex INTEGER NOT NULL,recipientSetHash INTEGER NOT NULL,keyUuid BLOB NOT NULL,creationDateTime DATETIME NOT NULL,cipherKey BLOB NOT NULL,lastSequenceNumber INTEGER,validForEncryption BOOLEAN NOT NULL,PRIMARY KEY(ownerMsisdn, ownerDeviceIndex, recipientSetHash, keyUuid))");
            SqlQuery sqlQuery2 = new SqlQuery("CREATE INDEX IF NOT EXISTS sessionKeyRecipientSetHashIndex ON SessionKeys (recipientSetHash)");
            SqlQuery sqlQuery3 = new SqlQuery("CREATE TABLE IF NOT EXISTS SessionKeysRecipients(ownerMsisdn TEXT NOT NULL,ownerDeviceIndex INTEGER NOT NULL,recipientSetHash INTEGER NOT NULL,keyUuid BLOB NOT NULL,recipientMsisdn TEXT NOT NULL,hmacKey BLOB NOT NULL,FOREIGN KEY(ownerMsisdn, ownerDeviceIndex, recipientSetHash, keyUuid) REFERENCES SessionKeys ON DELETE CASCADE)");
            // SessionKeys is created before SessionKeysRecipients, the table whose foreign key
            // refers to it.
            getDatabase().execute(sqlQuery);
            getDatabase().execute(sqlQuery2);
            getDatabase().execute(sqlQuery3);
        }
        return true;
    }
}
