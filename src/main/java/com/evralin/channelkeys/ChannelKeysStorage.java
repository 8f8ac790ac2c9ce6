package com.evralin.channelkeys;

import com.evralin.keyagreement.KeyExchangeData;
import com.evralin.keyexchange.CallKeyInfo;
import com.evralin.crypto.keyexchange.model.KeyLifetimes;
import com.evralin.recipient.Recipient;
import com.evralin.securesqldatabase.ChangesBinder;
import com.evralin.securesqldatabase.Result;
import com.evralin.securesqldatabase.SqlBooleanParam;
import com.evralin.securesqldatabase.SqlBytes;
import com.evralin.securesqldatabase.SqlDateParam;
import com.evralin.securesqldatabase.SqlInt;
import com.evralin.securesqldatabase.SqlQuery;
import com.evralin.securesqldatabase.SqlString;
import com.evralin.securesqldatabase.SqlUuidParam;
import com.evralin.securesqldatabase.ParamBinder;
import com.evralin.debug.assertions.Assertions;
import com.evralin.security.CipherException;
import com.evralin.utils.List;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class ChannelKeysStorage extends DatabaseHelper {
    private final static Logger _logger = Logger.getClassLogger(ChannelKeysStorage.class);

    /**
     * Creates a temporary view containing only valid keys found in the ChannelKeys database. This
     * view is used when searching for keys so that application code does not have to worry about
     * checking keys for validity.
     *
     * @param keyLifetimes contains the lifetimes of the keys per purpose (precondition for key validity)
     */
    public void createValidKeysView(KeyLifetimes keyLifetimes) {
        // delete all outdated keys
        deleteOutdatedKeys(keyLifetimes);

        // The lifetimes are in milliseconds and creationDateTime is compared in seconds, hence the
        // division by 1000. For example, a lifetime of 86400000 ms keeps keys created within the
        // last 86400 s. The values are joined into the SQL text because a view cannot take bound
        // parameters. Only purposes 1 and 3 ever appear in the view.
        String sql = "CREATE TEMPORARY VIEW ValidChannelKeys AS "
                + "SELECT * FROM ChannelKeys WHERE "
                + "(keyPurpose=1"
                + " AND (strftime('%s','now') - " + (keyLifetimes.purpose1Lifetime / 1000)
                + ") < creationDateTime) OR "
                + "(keyPurpose=3"
                + " AND (strftime('%s','now') - " + (keyLifetimes.purpose3Lifetime / 1000)
                + ") < creationDateTime)";
        SqlQuery query = new SqlQuery(sql, new ParamBinder[0]);
        Assertions.assertTrue(getDatabase().executeSafely(query));
    }

    private void deleteOutdatedKeys(KeyLifetimes keyLifetimes) {
        // This mirrors the view's filter with the comparison reversed. A key created exactly at
        // the lifetime boundary is neither deleted nor visible in the view.
        String sql = "DELETE FROM ChannelKeys WHERE "
                + "(keyPurpose=?1 AND (strftime('%s','now') - ?2) > creationDateTime) OR "
                + "(keyPurpose=?3 AND (strftime('%s','now') - ?4) > creationDateTime)";
        SqlQuery query = new SqlQuery(sql,
                        new ParamBinder[]{
                                new ChangesBinder(1),
                                new ChangesBinder(keyLifetimes.purpose1Lifetime / 1000),
                                new ChangesBinder(3),
                                new ChangesBinder(keyLifetimes.purpose3Lifetime / 1000),
                        }
        );

        Assertions.assertTrue(getDatabase().executeSafely(query));
        int numKeys = query.getCurrentIndex();
        if(numKeys > 0) {
            _logger.debug(numKeys + " outdated channel key(s) have been deleted");
        }
    }

    /**
     * Returns the creation date of a key.
     *
     * @param peer channel peer
     * @param keyPurpose purpose of the key (precondition for key)
     * @param callKeyInfo (optional) call key information (precondition for key)
     * @return creation date
     */
    public Date findKeyCreationDate(Recipient peer, int keyPurpose,
                                    CallKeyInfo callKeyInfo) {
        SqlQuery query;
        // Without callKeyInfo, only keys the peer has acknowledged count, and the latest inserted
        // one (highest rowid) wins. With callKeyInfo, the exact key is matched whether or not it
        // was acknowledged.
        if (callKeyInfo == null) {
            query = new SqlQuery(
                    "SELECT creationDateTime FROM ValidChannelKeys "
                            + "WHERE peerMsisdn=?1 AND peerDeviceIndex=?2 AND keyPurpose=?3 AND "
                            + "acknowledgedByPeer=1 ORDER BY rowid DESC",
                    new ParamBinder[]{new SqlString(peer.getAddress().toString()),
                            new SqlInt(peer.getIndex()),
                            new ChangesBinder(keyPurpose)},
                    new Class[]{SqlDateParam.class}
            );
        } else {
            query = new SqlQuery(
                    "SELECT creationDateTime FROM ValidChannelKeys "
                            + "WHERE peerMsisdn=?1 AND peerDeviceIndex=?2 AND keyPurpose=?3 AND "
                            + "keyUuid=?4",
                    new ParamBinder[]{new SqlString(peer.getAddress().toString()),
                            new SqlInt(peer.getIndex()),
                            new ChangesBinder(keyPurpose),
                            new SqlUuidParam(callKeyInfo.toBytes())},
                    new Class[]{SqlDateParam.class}
            );
        }

        boolean success = getDatabase().executeSafely(query);
        Assertions.assertTrue(success);
        // Assertions may be disabled in release builds, so the failure is still handled and null
        // is returned.
        if (!success) {
            return null;
        }

        Vector results = query.getResults();
        if (results.isEmpty()) {
            return null;
        }
        ParamBinder[] binders = ((Result) results.elementAt(0)).getBinders();
        return binders[0].getDate();
    }

    /**
     * Returns the number of valid keys which have been created within the given lifetime.
     *
     * @param peer channel peer
     * @param keyPurpose purpose of the key (precondition for key)
     * @param lifetime lifetime of the key in milliseconds (precondition for key)
     * @return the number of keys
     */
    public int countRecentKeys(Recipient peer, int keyPurpose, long lifetime) {
        // The lifetime here is in milliseconds and is converted to seconds. It only narrows the
        // result further, since rows already have to be inside the view's per-purpose lifetime.
        SqlQuery query = new SqlQuery(
                "SELECT COUNT(*) FROM ValidChannelKeys "
                        + "WHERE peerMsisdn=?1 AND peerDeviceIndex=?2 AND keyPurpose=?3 AND "
                        + "(strftime('%s','now') - creationDateTime) < ?4",
                new ParamBinder[]{new SqlString(peer.getAddress().toString()),
                        new SqlInt(peer.getIndex()),
                        new ChangesBinder(keyPurpose),
                        new ChangesBinder(lifetime / 1000)},
                new Class[]{ChangesBinder.class}
        );

        boolean success = getDatabase().executeSafely(query);
        Assertions.assertTrue(success);
        if (!success) {
            return 0;
        }
        Vector result = query.getResults();
        Assertions.assertEquals(1, result.size());
        // COUNT(*) always yields one row. The empty check only guards a failed read when
        // assertions are off.
        return (result.isEmpty() ? 0 : ((Result) result.elementAt(0)).getBinders()[0].getInt());
    }

    /**
     * Loads all channel keys for a specified peer and a specific purpose.
     *
     * @param peer channel peer
     * @param keyPurpose purpose of request (precondition for returned keys)
     * @return a list of all channel keys for the peer
     */
    public List loadChannelKeys(Recipient peer, int keyPurpose) {
        SqlQuery query = new SqlQuery(
                "SELECT keyUuid, creationDateTime, ownCipherKey, "
                        + "ownHmacKey, peerCipherKey, peerHmacKey, "
                        + "firstUseDateTime, "
                        + "lastSentSequenceNumber, lastReceivedSequenceNumber "
                        + "FROM ValidChannelKeys "
                        + "WHERE peerMsisdn=?1 AND peerDeviceIndex=?2 AND keyPurpose=?3",
                new ParamBinder[]{new SqlString(peer.getAddress().toString()),
                        new SqlInt(peer.getIndex()),
                        new ChangesBinder(keyPurpose)},
                new Class[]{SqlUuidParam.class, SqlDateParam.class,
                        SqlBytes.class, SqlBytes.class,
                        SqlBytes.class, SqlBytes.class,
                        SqlDateParam.class, SqlInt.class, SqlInt.class}
        );

        boolean success = getDatabase().executeSafely(query);
        Assertions.assertTrue(success);
        if (!success) {
            return List.create();
        }

        Vector results = query.getResults();
        List keys = List.create();
        Enumeration iterator = results.elements();
        while (iterator.hasMoreElements()) {
            ParamBinder[] binders = ((Result) iterator.nextElement()).getBinders();
            CallKeyInfo callKeyInfo = CallKeyInfo.fromBytes(binders[0].getBytes());
            Date creationDate = binders[1].getDate();
            byte[] ownCipherKey = binders[2].getBytes();
            byte[] ownHmacKey = binders[3].getBytes();
            byte[] peerCipherKey = binders[4].getBytes();
            byte[] peerHmacKey = binders[5].getBytes();
            int lastSentSeqNum = binders[7].getInt();
            KeyExchangeData keyExchangeData =
                    new KeyExchangeData(callKeyInfo, keyPurpose, creationDate,
                            ownCipherKey, ownHmacKey, peerCipherKey, peerHmacKey,
                            lastSentSeqNum, null);
            // Purpose 1 gets its received sequence numbers from the separate table, one value per
            // row. Every other purpose has at most one, held in the lastReceivedSequenceNumber
            // column (index 8). That column is -1 until the first update, because storeChannelKey
            // writes -1.
            if (keyPurpose == 1) {
                loadSequenceNumbers(peer, keyPurpose, callKeyInfo, keyExchangeData);
            } else {
                keyExchangeData.appendValue(binders[8].getInt());
            }
            keys.append(keyExchangeData);
        }

        return keys;
    }

    /**
     * Returns a channel key from the database.
     *
     * @param peer channel peer
     * @param keyPurpose purpose of the key (precondition for key)
     * @param callKeyInfo (optional) call key information (precondition for key)
     * @return the channel key or null if the key could not be found
     */
    public KeyExchangeData findChannelKey(Recipient peer, int keyPurpose,
                                          CallKeyInfo callKeyInfo) {
        SqlQuery query;
        if (callKeyInfo == null) {
            // This orders by creationDateTime rather than rowid as findKeyCreationDate does, so
            // the two can pick different rows when creation dates and insertion order disagree.
            query = new SqlQuery(
                    "SELECT keyUuid, creationDateTime, ownCipherKey, "
                            + "ownHmacKey, peerCipherKey, peerHmacKey, "
                            + "firstUseDateTime, "
                            + "lastSentSequenceNumber, lastReceivedSequenceNumber "
                            + "FROM ValidChannelKeys "
                            + "WHERE peerMsisdn=?1 AND peerDeviceIndex=?2 AND keyPurpose=?3 AND "
                            + "acknowledgedByPeer=1 ORDER BY creationDateTime DESC",
                    new ParamBinder[]{new SqlString(peer.getAddress().toString()),
                            new SqlInt(peer.getIndex()),
                            new ChangesBinder(keyPurpose)},
                    new Class[]{SqlUuidParam.class, SqlDateParam.class,
                            SqlBytes.class, SqlBytes.class,
                            SqlBytes.class, SqlBytes.class,
                            SqlDateParam.class, SqlInt.class, SqlInt.class}
            );
        } else {
            query = new SqlQuery(
                    "SELECT keyUuid, creationDateTime, ownCipherKey, "
                            + "ownHmacKey, peerCipherKey, peerHmacKey, "
                            + "firstUseDateTime, "
                            + "lastSentSequenceNumber, lastReceivedSequenceNumber "
                            + "FROM ValidChannelKeys "
                            + "WHERE peerMsisdn=?1 AND peerDeviceIndex=?2 AND keyPurpose=?3 AND "
                            + "keyUuid=?4",
                    new ParamBinder[]{new SqlString(peer.getAddress().toString()),
                            new SqlInt(peer.getIndex()),
                            new ChangesBinder(keyPurpose),
                            new SqlUuidParam(callKeyInfo.toBytes())},
                    new Class[]{SqlUuidParam.class, SqlDateParam.class,
                            SqlBytes.class, SqlBytes.class,
                            SqlBytes.class, SqlBytes.class,
                            SqlDateParam.class, SqlInt.class, SqlInt.class}
            );
        }

        boolean success = getDatabase().executeSafely(query);
        if (!success) {
            return null;
        }
        final Vector results = query.getResults();
        // keyUuid completes the primary key together with peer and purpose, so a lookup by
        // callKeyInfo matches at most one row.
        if (callKeyInfo != null) {
            Assertions.assertTrue(results.size() <= 1);
        }
        if (results.isEmpty()) {
            return null;
        }

        // select the newest key
        ParamBinder[] binders = ((Result)results.elementAt(0)).getBinders();
        CallKeyInfo retrievedCallKeyInfo = CallKeyInfo.fromBytes(binders[0].getBytes());
        Assertions.assertTrue(callKeyInfo == null
                || callKeyInfo.equals(retrievedCallKeyInfo));
        Date creationDate = binders[1].getDate();
        byte[] ownCipherKey = binders[2].getBytes();
        byte[] ownHmacKey = binders[3].getBytes();
        byte[] peerCipherKey = binders[4].getBytes();
        byte[] peerHmacKey = binders[5].getBytes();
        int lastSentSeqNum = binders[7].getInt();
        final KeyExchangeData keyExchangeData =
                new KeyExchangeData(retrievedCallKeyInfo, keyPurpose,
                        creationDate, ownCipherKey, ownHmacKey, peerCipherKey,
                        peerHmacKey, lastSentSeqNum, null);
        // The same split as in loadChannelKeys: purpose 1 reads the sequence-number table, and
        // other purposes append the single stored column value.
        if (keyPurpose == 1) {
            loadSequenceNumbers(peer, keyPurpose, retrievedCallKeyInfo, keyExchangeData);
        } else {
            keyExchangeData.appendValue(binders[8].getInt());
        }
        return keyExchangeData;
    }

    private void loadSequenceNumbers(final Recipient peer, final int keyPurpose,
                                     final CallKeyInfo callKeyInfo,
                                     final KeyExchangeData keyExchangeData) {
        // Purpose-1 keys keep every received sequence number as its own row in
        // ChannelKeysSequenceNumbers, and each one is appended in query order after the last-sent
        // number that the KeyExchangeData constructor already received.
        SqlQuery sequenceNumQuery = new SqlQuery(
                "SELECT receivedSequenceNumber FROM ChannelKeysSequenceNumbers "
                        + "WHERE peerMsisdn=?1 AND peerDeviceIndex=?2 AND keyPurpose=?3 AND "
                        + "keyUuid=?4",
                new ParamBinder[]{new SqlString(peer.getAddress().toString()),
                        new SqlInt(peer.getIndex()),
                        new ChangesBinder(keyPurpose),
                        new SqlUuidParam(callKeyInfo.toBytes())},
                new Class[]{SqlInt.class}
        );
        if (getDatabase().executeSafely(sequenceNumQuery)) {
            Enumeration sequenceResults = sequenceNumQuery.getResults().elements();
            while (sequenceResults.hasMoreElements()) {
                ParamBinder[] seqNumBinder = ((Result) sequenceResults.nextElement()).getBinders();
                keyExchangeData.appendValue(seqNumBinder[0].getInt());
            }
        }
    }

    /**
     * Stores the channel key for the peer. Inserts the key or replaces an existing key with
     * the same primary key. For keys of purpose 1, only the two most recent keys of the peer
     * are kept before inserting.
     *
     * @param peer channel peer
     * @param keyPurpose purpose of the key (precondition for key)
     * @param callKeyInfo information required to identify the key
     * @param ownCipherKey cipher key for data being sent to the peer
     * @param ownHmacKey HMAC key for data being sent to the peer
     * @param peerCipherKey cipher key for data being received from the peer
     * @param peerHmacKey HMAC key for data being received from the peer
     * @param acknowledgedByPeer true if the peer acknowledged receipt of this key
     */
    public void storeChannelKey(Recipient peer, int keyPurpose,
                                CallKeyInfo callKeyInfo, Date creationDate,
                                byte[] ownCipherKey, byte[] ownHmacKey,
                                byte[] peerCipherKey, byte[] peerHmacKey,
                                boolean acknowledgedByPeer) {
        if (keyPurpose == 1) {
            // This keeps the two newest purpose-1 rows by rowid and deletes the rest before the
            // insert, so after it there can be three rows. For example, with rows 5, 6 and 7, row
            // 5 is deleted and the new key becomes the third. The LIMIT of 2 is bound as ?7.
            SqlQuery deleteQuery = new SqlQuery(
                    "DELETE FROM ChannelKeys WHERE "
                            + "peerMsisdn=?1 AND peerDeviceIndex=?2 AND keyPurpose=?3 AND "
                            + "rowid NOT IN "
                            + "(SELECT rowid FROM ChannelKeys "
                            + "WHERE peerMsisdn=?4 AND peerDeviceIndex=?5 AND keyPurpose=?6 "
                            + "ORDER BY rowid DESC LIMIT ?7)",
                    new ParamBinder[]{new SqlString(peer.getAddress().toString()),
                            new SqlInt(peer.getIndex()),
                            new ChangesBinder(keyPurpose),
                            new SqlString(peer.getAddress().toString()),
                            new SqlInt(peer.getIndex()),
                            new ChangesBinder(keyPurpose),
                            new ChangesBinder(2)}
            );
            Assertions.assertTrue(getDatabase().executeSafely(deleteQuery));
        }

        // INSERT OR REPLACE swaps out any row with the same peer, device, purpose and keyUuid.
        // That resets firstUseDateTime and lastSentSequenceNumber to NULL and
        // lastReceivedSequenceNumber to -1.
        SqlQuery query = new SqlQuery(
                "INSERT OR REPLACE INTO "
                        + "ChannelKeys (peerMsisdn, peerDeviceIndex, keyPurpose, keyUuid, "
                        + "creationDateTime, ownCipherKey, "
                        + "ownHmacKey, peerCipherKey, peerHmacKey, "
                        + "lastReceivedSequenceNumber, acknowledgedByPeer) "
                        + "VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10, ?11)",
                new ParamBinder[]{new SqlString(peer.getAddress().toString()),
                        new SqlInt(peer.getIndex()),
                        new ChangesBinder(keyPurpose),
                        new SqlUuidParam(callKeyInfo.toBytes()),
                        new SqlDateParam(creationDate),
                        new SqlBytes(ownCipherKey), new SqlBytes(ownHmacKey),
                        new SqlBytes(peerCipherKey), new SqlBytes(peerHmacKey),
                        new SqlInt(-1),
                        new SqlBooleanParam(acknowledgedByPeer)}
        );
        Assertions.assertTrue(getDatabase().executeSafely(query));
    }

    /**
     * Marks a key as acknowledged.
     *
     * @param peer channel peer
     * @param keyPurpose purpose of the key (precondition for key)
     * @param callKeyInfo information required to identify the key
     * @return true if the key was found
     */
    public boolean markAcknowledged(Recipient peer, int keyPurpose,
                                    CallKeyInfo callKeyInfo) {
        SqlQuery query = new SqlQuery(
                "UPDATE ChannelKeys SET acknowledgedByPeer=1 "
                        + "WHERE peerMsisdn=?1 AND peerDeviceIndex=?2 AND keyPurpose=?3 AND "
                        + "keyUuid=?4",
                new ParamBinder[]{new SqlString(peer.getAddress().toString()),
                        new SqlInt(peer.getIndex()),
                        new ChangesBinder(keyPurpose),
                        new SqlUuidParam(callKeyInfo.toBytes())}
        );
        boolean success = getDatabase().executeSafely(query);
        Assertions.assertTrue(success);

        // The WHERE clause covers the whole primary key, so at most one row can change. A return
        // of false means no such key exists.
        int updates = query.getCurrentIndex();
        Assertions.assertTrue(updates <= 1);
        return (success && (updates == 1));
    }

    /**
     * Updates the last sent sequence number for a key. Also sets the first use date.
     *
     * @param peer channel peer
     * @param keyPurpose purpose of the key (precondition for key)
     * @param callKeyInfo information required to identify the key
     * @param sequenceNumber sequence number of last packet sent to the peer
     * @return true if the key was updated
     */
    public boolean updateSentSequenceNumber(Recipient peer, int keyPurpose,
                                            CallKeyInfo callKeyInfo,
                                            int sequenceNumber) {
        SqlQuery query = new SqlQuery(
                "UPDATE ChannelKeys SET lastSentSequenceNumber=?1, "
                        + "firstUseDateTime=coalesce(firstUseDateTime, ?2) "
                        + "WHERE peerMsisdn=?3 AND peerDeviceIndex=?4 AND keyPurpose=?5 AND "
                        + "keyUuid=?6",
                new ParamBinder[]{new SqlInt(sequenceNumber),
                        new SqlDateParam(new Date()),
                        new SqlString(peer.getAddress().toString()),
                        new SqlInt(peer.getIndex()),
                        new ChangesBinder(keyPurpose),
                        new SqlUuidParam(callKeyInfo.toBytes())}
        );

        boolean success = getDatabase().executeSafely(query);
        Assertions.assertTrue(success);

        int updates = query.getCurrentIndex();
        // A missing key yields false here and trips the assertion. The same happens if the row
        // only existed before being pruned.
        Assertions.assertEquals(1, updates);
        return (success && updates == 1);
    }

    /**
     * Updates the last received sequence number for a key. Also sets the first use date.
     *
     * @param peer channel peer
     * @param keyPurpose purpose of the key (precondition for key)
     * @param callKeyInfo information required to identify the key
     * @param sequenceNumber sequence number of the last packet received from the peer
     * @return true if the key was updated
     */
    public boolean updateReceivedSequenceNumber(Recipient peer, int keyPurpose,
                                                CallKeyInfo callKeyInfo,
                                                int sequenceNumber) {
        SqlQuery query;
        if (keyPurpose == 1) {
            // Only firstUseDateTime is touched on ChannelKeys for purpose 1, because received
            // numbers go to ChannelKeysSequenceNumbers. The assertion below expects exactly one
            // row to match.
            SqlQuery updateQuery = new SqlQuery(
                    "UPDATE ChannelKeys SET "
                            + "firstUseDateTime=coalesce(firstUseDateTime, ?1) "
                            + "WHERE peerMsisdn=?2 AND peerDeviceIndex=?3 AND keyPurpose=?4 AND "
                            + "keyUuid=?5",
                    new ParamBinder[]{new SqlDateParam(new Date()),
                            new SqlString(peer.getAddress().toString()),
                            new SqlInt(peer.getIndex()),
                            new ChangesBinder(keyPurpose),
                            new SqlUuidParam(callKeyInfo.toBytes())}
            );
            Assertions.assertTrue(getDatabase().executeSafely(updateQuery));
            Assertions.assertEquals(1, updateQuery.getCurrentIndex());

            // This is a plain INSERT with no primary key, so receiving the same sequence number
            // twice adds a second row. loadSequenceNumbers will then return both copies.
            query = new SqlQuery(
                    "INSERT INTO ChannelKeysSequenceNumbers "
                            + "(peerMsisdn, peerDeviceIndex, keyPurpose, keyUuid, "
                            + "receivedSequenceNumber) "
                            + "VALUES(?1, ?2, ?3, ?4, ?5)",
                    new ParamBinder[]{new SqlString(peer.getAddress().toString()),
                            new SqlInt(peer.getIndex()),
                            new ChangesBinder(keyPurpose),
                            new SqlUuidParam(callKeyInfo.toBytes()),
                            new SqlInt(sequenceNumber)}
            );
        } else {
            query = new SqlQuery(
                    "UPDATE ChannelKeys SET lastReceivedSequenceNumber=?1,"
                            + "firstUseDateTime=coalesce(firstUseDateTime, ?2) "
                            + "WHERE peerMsisdn=?3 AND peerDeviceIndex=?4 AND keyPurpose=?5 AND "
                            + "keyUuid=?6",
                    new ParamBinder[]{new ChangesBinder(sequenceNumber),
                            new SqlDateParam(new Date()),
                            new SqlString(peer.getAddress().toString()),
                            new SqlInt(peer.getIndex()),
                            new ChangesBinder(keyPurpose),
                            new SqlUuidParam(callKeyInfo.toBytes())}
            );
        }

        boolean success = getDatabase().executeSafely(query);
        Assertions.assertTrue(success);

        // Unlike the other updates, this does not report whether any row matched. The result
        // reflects only that the statement ran.
        return success;
    }

    /**
     * Deletes all channel keys.
     */
    public void clearAllKeys() {
        SqlQuery query = new SqlQuery("DELETE FROM ChannelKeys");
        Assertions.assertTrue(getDatabase().executeSafely(query));
    }

    /**
     * Deletes all keys of the peer.
     *
     * @param peer channel peer
     */
    public void deletePeerKeys(Recipient peer) {
        SqlQuery query = new SqlQuery(
                "DELETE FROM ChannelKeys WHERE peerMsisdn=?1 AND peerDeviceIndex=?2",
                new ParamBinder[]{new SqlString(peer.getAddress().toString()),
                        new SqlInt(peer.getIndex())}
        );
        Assertions.assertTrue(getDatabase().executeSafely(query));
    }

    /**
     * Deletes the channel key.
     *
     * @param peer channel peer
     * @param callKeyInfo information required to identify the key
     */
    public void deleteChannelKey(Recipient peer, CallKeyInfo callKeyInfo) {
        // This matches every purpose, so it removes all of the peer's keys with this keyUuid,
        // whatever their purpose.
        SqlQuery query = new SqlQuery(
                "DELETE FROM ChannelKeys "
                        + "WHERE peerMsisdn=?1 AND peerDeviceIndex=?2 AND keyUuid=?3",
                new ParamBinder[]{new SqlString(peer.getAddress().toString()),
                        new SqlInt(peer.getIndex()),
                        new SqlUuidParam(callKeyInfo.toBytes())}
        );
        Assertions.assertTrue(getDatabase().executeSafely(query));
    }

    @Override
    protected boolean createTables(final int oldVersion)
            throws CipherException, IOException {
        // -1 means a fresh database: the full current schema is created, including
        // acknowledgedByPeer. Version 0 only lacks that column. Existing rows get the default
        // value 1, so they count as acknowledged.
        if (oldVersion == -1) {
            SqlQuery createChannelKeysTable = new SqlQuery(
                    "CREATE TABLE IF NOT EXISTS "
                            + "ChannelKeys("
                            + "peerMsisdn TEXT NOT NULL, peerDeviceIndex INTEGER NOT NULL, "
                            + "keyPurpose INTEGER NOT NULL, keyUuid BLOB NOT NULL, "
                            + "creationDateTime DATETIME NOT NULL, "
                            + "ownCipherKey BLOB NOT NULL, ownHmacKey BLOB NOT NULL, "
                            + "peerCipherKey BLOB NOT NULL, peerHmacKey BLOB NOT NULL, "
                            + "firstUseDateTime DATETIME, lastSentSequenceNumber INTEGER, "
                            + "lastReceivedSequenceNumber INTEGER, "
                            + "acknowledgedByPeer BOOLEAN NOT NULL DEFAULT 1, "
                            + "PRIMARY KEY(peerMsisdn, peerDeviceIndex, keyPurpose, keyUuid))"
            );
            SqlQuery createKeyForPurposeIndex = new SqlQuery(
                    "CREATE INDEX IF NOT EXISTS keyForPurposeIndex ON ChannelKeys ("
                            + "peerMsisdn, peerDeviceIndex, keyPurpose)");
            SqlQuery createChannelKeysSequenceNumbersTable = new SqlQuery(
                    "CREATE TABLE IF NOT EXISTS "
                            + "ChannelKeysSequenceNumbers("
                            + "peerMsisdn TEXT NOT NULL,"
                            + "peerDeviceIndex INTEGER NOT NULL, "
                            + "keyPurpose INTEGER NOT NULL, keyUuid BLOB NOT NULL, "
                            + "receivedSequenceNumber INTEGER NOT NULL,"
                            + "FOREIGN KEY(peerMsisdn, peerDeviceIndex, keyPurpose, keyUuid) "
                            + "REFERENCES ChannelKeys "
                            + "ON DELETE CASCADE)"
            );
            SqlQuery createSpecificKeyIndex = new SqlQuery(
                    "CREATE INDEX IF NOT EXISTS specificKeyIndex ON "
                            + "ChannelKeysSequenceNumbers ("
                            + "peerMsisdn, peerDeviceIndex, keyPurpose, keyUuid)"
            );

            getDatabase().execute(createChannelKeysTable);
            getDatabase().execute(createKeyForPurposeIndex);
            getDatabase().execute(createChannelKeysSequenceNumbersTable);
            getDatabase().execute(createSpecificKeyIndex);

        } else if (oldVersion == 0) {
            SqlQuery updateChannelKeysTable = new SqlQuery(
                    "ALTER TABLE ChannelKeys "
                            + "ADD COLUMN acknowledgedByPeer BOOLEAN NOT NULL DEFAULT 1"
            );
            getDatabase().execute(updateChannelKeysTable);
        }

        return true;
    }

    @Override
    protected TableStorage storageConfig() {
        // The version 1 here must match the newest branch in createTables. Raising it requires a
        // branch for the old version.
        return new TableStorage(this, "ChannelKeysStorage", 1);
    }
}
