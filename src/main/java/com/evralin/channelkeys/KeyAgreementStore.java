package com.evralin.channelkeys;

import com.evralin.debug.assertions.Assertions;
import com.evralin.keyagreement.KeyAgreementSettings;
import com.evralin.keyagreement.KeyExchangeSession;
import com.evralin.keyexchange.CallKeyInfo;
import com.evralin.recipient.Identity;
import com.evralin.recipient.Recipient;
import com.evralin.securesqldatabase.ParamBinder;
import com.evralin.securesqldatabase.Result;
import com.evralin.securesqldatabase.SqlBooleanParam;
import com.evralin.securesqldatabase.SqlBytes;
import com.evralin.securesqldatabase.SqlDateParam;
import com.evralin.securesqldatabase.ChangesBinder;
import com.evralin.securesqldatabase.SqlInt;
import com.evralin.securesqldatabase.SqlQuery;
import com.evralin.securesqldatabase.SqlString;
import com.evralin.securesqldatabase.SqlUuidParam;
import com.evralin.security.CipherException;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

/**
 * This is the persistent (secure, encrypted) storage of key agreement states.
 */
public class KeyAgreementStore extends DatabaseHelper
{
    /**
     * Constant strings for total count of active key agreement states of peer and states.
     */
    private static final String COUNT_ACTIVE_STATES =
            "SELECT COUNT(*) "
            + "FROM KeyAgreementDeviceSpecificStates specific "
            + "INNER JOIN KeyAgreementCommonStates common "
                + "ON common.peerMsisdn=specific.peerMsisdn "
                + "AND common.keyPurpose=specific.keyPurpose "
                + "AND common.keyUuid=specific.keyUuid "

            + "WHERE specific.peerMsisdn=?1 "
            + "AND specific.peerDeviceIndex=?2 "
            + "AND specific.keyPurpose=?3 "
            + "AND specific.state!=?4 "

            // only states created within the given period (in seconds) are counted
            + "AND (strftime('%s','now') - ?5) < common.creationDateTime";

    /**
     * Constant strings for key state queries.
     */
    private static final String HAS_STATE =
            "SELECT COUNT(*) "
            + "FROM KeyAgreementCommonStates "

            + "WHERE peerMsisdn=?1 "
            + "AND keyPurpose=?2 "
            + "AND keyUuid=?3";

    /**
     * There is one common row per (peerMsisdn, keyUuid), the table's primary key. A second insert
     * with the same pair fails, so a key uuid can be stored under only one purpose per peer.
     */
    private static final String CREATE_STATE_COMMON =
            "INSERT INTO KeyAgreementCommonStates ("
                + "peerMsisdn, "
                + "keyPurpose, "
                + "keyUuid, "
                + "creationDateTime, "
                + "requestedByMe, "
                + "ownPublicKey, "
                + "ownPrivateKey"
            + ") VALUES ("
                + "?1, ?2, ?3, ?4, ?5, ?6, ?7"
            + ")";

    /**
     * Device rows are keyed by (peerMsisdn, peerDeviceIndex, keyUuid). Each one needs a matching
     * common row, because the foreign key points at KeyAgreementCommonStates.
     */
    private static final String CREATE_STATE_DEVICE_SPECIFIC =
            "INSERT INTO KeyAgreementDeviceSpecificStates ("
                + "peerMsisdn, "
                + "peerDeviceIndex, "
                + "keyPurpose, "
                + "keyUuid, "
                + "state, "
                + "peerCommit"
            + ") VALUES ("
                + "?1, ?2, ?3, ?4, ?5, ?6"
            + ")";

    /**
     * The WHERE clause covers the whole device primary key, so at most one row changes. keyPurpose
     * narrows it further, so a purpose other than the stored one updates nothing.
     */
    private static final String UPDATE_STATE =
            "UPDATE KeyAgreementDeviceSpecificStates "
            + "SET state=?1, peerCommit=?2, "
                + "peerPublicKey=?3, "
                + "sharedSecret=?4 "

            + "WHERE peerMsisdn=?5 "
            + "AND peerDeviceIndex=?6 "
            + "AND keyPurpose=?7 "
            + "AND keyUuid=?8";

    /**
     * The filter is the full device primary key, so this returns zero or one row. The column order
     * here fixes the value indices read in loadState.
     */
    private static final String LOAD_STATE =
            "SELECT common.keyPurpose, "
                + "common.creationDateTime, "
                + "common.requestedByMe, "
                + "common.ownPublicKey, "
                + "common.ownPrivateKey, "
                + "specific.state, "
                + "specific.peerCommit, "
                + "specific.peerPublicKey, "
                + "specific.sharedSecret "

            + "FROM KeyAgreementDeviceSpecificStates specific "
            + "INNER JOIN KeyAgreementCommonStates common "
            + "ON common.peerMsisdn=specific.peerMsisdn "
                + "AND common.keyPurpose=specific.keyPurpose "
                + "AND common.keyUuid=specific.keyUuid "

            + "WHERE specific.peerMsisdn=?1 "
            + "AND specific.peerDeviceIndex=?2 "
            + "AND specific.keyUuid=?3";

    /**
     * Parameter 1 is a period in seconds. A row expires once it was created more than that many
     * seconds before the current epoch time given by strftime('%s','now').
     */
    private static final String DELETE_EXPIRED =
            "DELETE FROM KeyAgreementCommonStates "
            + "WHERE (strftime('%s','now') - ?1) > creationDateTime";

    /**
     * Deleting common rows also removes their device rows through ON DELETE CASCADE. The device
     * table is never deleted from directly.
     */
    private static final String DELETE_ALL =
            "DELETE FROM KeyAgreementCommonStates";

    private static final String DELETE_BY_PEER =
            "DELETE FROM KeyAgreementCommonStates "
            + "WHERE peerMsisdn=?1";

    private static final String DELETE_BY_PEER_PURPOSE =
            "DELETE FROM KeyAgreementCommonStates "
            + "WHERE peerMsisdn=?1 "
            + "AND keyPurpose=?2";

    private static final String DELETE_BY_PEER_UUID =
            "DELETE FROM KeyAgreementCommonStates "
            + "WHERE peerMsisdn=?1 "
            + "AND keyUuid=?2";



    /**
     * The schema is only built when previousVersion is -1. Any other version creates nothing and
     * still reports success, so a schema change needs its own branch here.
     */
    @Override
    protected boolean createTables(int previousVersion)
            throws CipherException, IOException
    {
        // version -1 means that the database will be created from scratch
        if (previousVersion == -1)
        {
            // This table is created before the device table, which references it.
            SqlQuery emergencyPeersQuery = new SqlQuery("CREATE TABLE IF NOT EXISTS "
                                                        + "KeyAgreementCommonStates("
                                                            + "peerMsisdn TEXT NOT NULL, "
                                                            + "keyPurpose INTEGER NOT NULL, "
                                                            + "keyUuid BLOB NOT NULL, "
                                                            + "creationDateTime DATETIME NOT NULL, "
                                                            + "requestedByMe BOOLEAN NOT NULL, "
                                                            + "ownPublicKey BLOB NOT NULL, "
                                                            + "ownPrivateKey BLOB NOT NULL, "

                                                            + "PRIMARY KEY(peerMsisdn, keyUuid)"
                                                        + ")");

            // 'peerMsisdn' and 'keyUuid' are referencing to 'KeyAgreementCommonStates' table.
            // Also, foreign key is configured so that when the related key is deleted these
            // deleted automatically.
            SqlQuery latestPeerProfilesQuery = new SqlQuery("CREATE TABLE IF NOT EXISTS "
                                                            + "KeyAgreementDeviceSpecificStates("
                                                                + "peerMsisdn TEXT NOT NULL, "
                                                                + "peerDeviceIndex INTEGER NOT NULL, "
                                                                + "keyPurpose INTEGER NOT NULL, "
                                                                + "keyUuid BLOB NOT NULL, "
                                                                + "state INTEGER NOT NULL, "
                                                                + "peerCommit BLOB, "
                                                                + "peerPublicKey BLOB, "
                                                                + "sharedSecret BLOB, "

                                                                + "PRIMARY KEY("
                                                                    + "peerMsisdn, "
                                                                    + "peerDeviceIndex, "
                                                                    + "keyUuid"
                                                                + "), "

                                                                + "FOREIGN KEY("
                                                                    + "peerMsisdn, "
                                                                    + "keyUuid"
                                                                + ") REFERENCES "
                                                                + "KeyAgreementCommonStates "
                                                                + "ON DELETE CASCADE"
                                                            + ")");

            // Create these tables to the encrypted database
            getDatabase().execute(emergencyPeersQuery);
            getDatabase().execute(latestPeerProfilesQuery);
        }

        // everything was executed ok (or no statements were executed)
        return true;
    }

    /**
     * Delete the expired entries from the database right after it is opened.
     */
    @Override
    public void onOpen()
    {
        // Expired rows are removed only here, when the database opens. Until the next open they
        // stay readable, which is why COUNT_ACTIVE_STATES repeats the same age filter.
        this.deleteExpired();
    }

    /**
     * Checks if the state is already stored to the database.
     *
     * @param peer
     *      the peer whose information to check
     * @param purpose
     *      purpose of the key
     * @param key
     *      information needed to uniquely identify the key
     * @return
     *      TRUE if the state is stored already, FALSE otherwise
     */
    public boolean hasState(Identity peer, int purpose, CallKeyInfo key)
    {
        // total count of counted key agreement states
        int countCheckedStates = 0;

        // 3 parameters needed (peerMsisdn, keyPurpose and keyUuid)
        ParamBinder binders[] = new ParamBinder[3];

        // create the number holders
        binders[0] = new SqlString(peer.toString());
        // The binder order must match ?1..?3 in HAS_STATE: peer, purpose, key uuid.
        binders[1] = new ChangesBinder(purpose);
        binders[2] = new SqlUuidParam(key.toBytes());

        // create the integer holder
        final Class classes[] = new Class[]
        {
            ChangesBinder.class
        };

        // create the query
        SqlQuery query = new SqlQuery(HAS_STATE, binders, classes);

        // execute the query
        boolean status = this.getDatabase().executeSafely(query);

        // query must be succeeded
        Assertions.assertTrue(status);

        // A failed query makes the method answer false, the same as "not stored".
        if (status)
        {
            // at this point the query query should have been finished successfully so retrieve
            // the total count of target states.
            Vector results = query.getResults();

            // at this point there should be at most one result
            Assertions.assertTrue(results.size() <= 1);

            // check if the query returned anything
            if (!results.isEmpty())
            {
                // COUNT(*) without GROUP BY always yields exactly one row, so values[0] holds the
                // count, which is 0 when nothing matches.
                Result result = (Result) results.firstElement();
                ParamBinder values[] = result.getBinders();

                // check that the state is really found
                if (values[0].getInt() > 0)
                {
                    countCheckedStates = 1;
                }
            }
        }

        return (countCheckedStates == 1);
    }


    /**
     * Saves new state to the database including the common key agreement information and all
     * device specific information.
     *
     * @param recipient
     *      the recipient of the key agreement state
     * @param keyPurpose
     *      purpose of the key
     * @param keyInfo
     *      information needed to uniquely identify the key
     * @param requestedByMe
     *      true if the key agreement was created and initiated by me
     * @param ownPublicKey
     *      own public key for the key agreement
     * @param ownPrivateKey
     *      own private key in order to calculate the shared secrets
     * @param peerCommit
     *      the initial commit from the peer
     * @return
     *      TRUE if the state was created successfully, FALSE otherwise
     */
    public boolean createState(Recipient recipient,
                               int keyPurpose,
                               CallKeyInfo keyInfo,
                               boolean requestedByMe,
                               byte[] ownPublicKey,
                               byte[] ownPrivateKey,
                               byte[] peerCommit)
    {
        // result saying whether the operation was successful
        boolean retval = true;

        // everything must be done inside a single transaction
        this.getDatabase().beginTransaction();

        // The same peer string and uuid bytes go into both inserts so that the device row joins
        // its common row.
        String peerMsisdn = recipient.getAddress().toString();
        byte[] keyUuid = keyInfo.toBytes();

        //
        // create the common key agreement state
        //
        ParamBinder commonBinders[] = new ParamBinder[7];

        // create the number holders
        commonBinders[0] = new SqlString(peerMsisdn);
        commonBinders[1] = new ChangesBinder(keyPurpose);
        commonBinders[2] = new SqlUuidParam(keyUuid);
        // The creation time is taken here. deleteExpired and countActiveStates measure their
        // 604800-second (7-day) window from it.
        commonBinders[3] = new SqlDateParam(new Date());
        commonBinders[4] = new SqlBooleanParam(requestedByMe);
        commonBinders[5] = new SqlBytes(ownPublicKey);
        commonBinders[6] = new SqlBytes(ownPrivateKey);

        // create the query
        SqlQuery commonQuery = new SqlQuery(CREATE_STATE_COMMON, commonBinders);

        //
        // create the device specific state
        //
        ParamBinder specificBinders[] = new ParamBinder[6];

        // create the number holders
        specificBinders[0] = new SqlString(peerMsisdn);
        specificBinders[1] = new SqlInt(recipient.getIndex());
        specificBinders[2] = new ChangesBinder(keyPurpose);
        specificBinders[3] = new SqlUuidParam(keyUuid);
        // Every new device row starts in state 1. peerPublicKey and sharedSecret are left NULL
        // until updateState fills them.
        specificBinders[4] = new ChangesBinder(1L);
        specificBinders[5] = new SqlBytes(peerCommit);

        // create the query
        SqlQuery specificQuery = new SqlQuery(CREATE_STATE_DEVICE_SPECIFIC,
                                              specificBinders);

        // execute the queries
        retval = (this.getDatabase().executeSafely(commonQuery) && this.getDatabase().executeSafely(specificQuery));

        // If the common insert fails, the && skips the device insert. Either failure rolls back,
        // so no common row is left without its device row.
        Assertions.assertTrue(retval);

        // A second device of the same peer with the same key uuid hits the common primary key and
        // ends up here as false.
        if (retval)
        {
            this.getDatabase().commitTransaction();
        }
        else
        {
            // something went wrong
            this.getDatabase().rollbackTransaction();
        }

        return retval;
    }

    /**
     * Updates the existing agreement state.
     *
     * @param recipient
     *      the recipient of the state
     * @param keyPurpose
     *      purpose of the key
     * @param keyInfo
     *      information needed to uniquely identify the key
     * @param state
     *      new state (one of the key exchange state constants)
     * @param peerCommit
     *      the initial commit from the peer
     * @param peerPublicKey
     *      the public key from the peer
     * @param sharedSecret
     *      the shared secret between us and the peer
     * @return
     *      TRUE if updating ended successfully, FALSE otherwise
     */
    public boolean updateState(Recipient recipient,
                               int keyPurpose,
                               CallKeyInfo keyInfo,
                               int state,
                               byte[] peerCommit,
                               byte[] peerPublicKey,
                               byte[] sharedSecret)
    {
        // result of this operation
        boolean status = true;

        // 8 parameters needed by the query
        ParamBinder binders[] = new ParamBinder[8];

        // create the number holders
        binders[0] = new ChangesBinder(state);
        // peerCommit is rewritten on every update, so the current commit must be passed again to
        // keep it.
        binders[1] = new SqlBytes(peerCommit);
        binders[2] = new SqlBytes(peerPublicKey);
        binders[3] = new SqlBytes(sharedSecret);
        // Binders 4 to 7 fill the WHERE clause (?5..?8), after the four SET values.
        binders[4] = new SqlString(recipient.getAddress().toString());
        binders[5] = new SqlInt(recipient.getIndex());
        binders[6] = new ChangesBinder(keyPurpose);
        binders[7] = new SqlUuidParam(keyInfo.toBytes());

        // create the query
        SqlQuery query = new SqlQuery(UPDATE_STATE, binders);

        // execute the query
        status = this.getDatabase().executeSafely(query);
        Assertions.assertTrue(status);

        // check also that exactly one state was modified
        int updatedRecords = query.getCurrentIndex();
        // Zero updated rows means no state matched the device, purpose and uuid. That case returns
        // false even though the query itself succeeded.
        Assertions.assertEquals(1, updatedRecords);

        // return the operation result
        return (status && updatedRecords == 1);
    }

    /**
     * Counts the total amount of active (not finished) peer key agreement states from the peer.
     *
     * @param recipient
     *      the peer whose not finished key agreement states are count
     * @param keyPurpose
     *      purpose of the key
     * @return
     *      total count of active key agreement states from the peer
     */
    public int countActiveStates(Recipient recipient, int keyPurpose)
    {
        // total count of retrieved key agreements
        int count = 0;

        // 5 parameters needed (peerMsisdn, peerDeviceIndex, keyPurpose, state, and now) needed
        ParamBinder binders[] = new ParamBinder[5];

        // create the number / string holders
        binders[0] = new SqlString(recipient.getAddress().toString());
        binders[1] = new SqlInt(recipient.getIndex());
        binders[2] = new ChangesBinder(keyPurpose);
        // Rows in state 4 are left out of the count.
        binders[3] = new ChangesBinder(4L);
        // 604800 seconds is 7 days, the same period deleteExpired uses. Rows already past expiry
        // but not yet deleted are therefore not counted.
        binders[4] = new ChangesBinder(604800L);

        // create the integer holder for the result
        final Class classes[] = new Class[]
        {
            // the only return value is an integer
            ChangesBinder.class
        };

        // create the query
        SqlQuery query = new SqlQuery(COUNT_ACTIVE_STATES, binders, classes);

        // execute the query
        boolean status = this.getDatabase().executeSafely(query);

        // query must be succeeded
        Assertions.assertTrue(status);

        if (status)
        {
            // at this point the query query should have been finished successfully so retrieve
            // the total count of target states.
            Vector results = query.getResults();

            // at this point there should be only one result always
            Assertions.assertEquals(1, results.size());

            // check if the query returned anything
            if (!results.isEmpty())
            {
                // COUNT(*) gives exactly one row here. count stays 0 only if the query failed.
                Result result = (Result) results.firstElement();
                ParamBinder values[] = result.getBinders();
                count = values[0].getInt();
            }
        }

        // return the total active agreement count
        return count;
    }

    /**
     * Deletes all the expired state entries.
     * <p>
     * All the states has corresponding common key agreement records so that they can be easily
     * deleted all at once. Device specific states are deleted by the cascading foreign key.
     *
     */
    public void deleteExpired()
    {
        // number holders to store values in a suitable format
        ParamBinder binder[] = new ParamBinder[1];

        // create the number holder
        binder[0] = new ChangesBinder(604800L);

        // create the query (delete all states older than the maximum allowed validy period)
        SqlQuery query = new SqlQuery(DELETE_EXPIRED, binder);

        // execute the deletion query
        boolean status = this.getDatabase().executeSafely(query);

        // state deletion should be successful always
        Assertions.assertTrue(status);
    }

    /**
     * Delete all key agreement states immediately (if they would not be expired).
     * <p>
     * Common agreement states are deleted and device specific states are deleted by the
     * cascading foreign key.
     *
     */
    public void deleteAll()
    {
        // create the query (delete all states)
        SqlQuery query = new SqlQuery(DELETE_ALL);

        // execute the deletion query
        boolean status = this.getDatabase().executeSafely(query);

        // state deletion should be successful always
        Assertions.assertTrue(status);
    }

    /**
     * Delete from database all non-expired key exchange states addressed to the peer.
     *
     * @param peer
     *      the peer whose states are deleted
     */
    public void deleteByPeer(Identity peer)
    {
        // number holders to store values in a suitable format
        ParamBinder binder[] = new ParamBinder[1];

        // create the number holder
        binder[0] = new SqlString(peer.toString());

        SqlQuery query = new SqlQuery(DELETE_BY_PEER, binder);

        // execute the deletion query
        boolean status = this.getDatabase().executeSafely(query);

        // state deletion should be successful always
        Assertions.assertTrue(status);
    }

    /**
     * Delete from database all non=expired key exhcange states addressed to the specific peer
     * with the specific key purpose.
     *
     * @param peer
     *      the peer whose states are deleted
     * @param purpose
     *      purpose of the key
     */
    public void deleteByPeerAndPurpose(Identity peer, int purpose)
    {
        // number holders to store values in a suitable format
        ParamBinder binders[] = new ParamBinder[2];

        // create the number holders
        binders[0] = new SqlString(peer.toString());
        binders[1] = new ChangesBinder(purpose);

        SqlQuery query = new SqlQuery(DELETE_BY_PEER_PURPOSE, binders);

        // execute the deletion query
        boolean status = this.getDatabase().executeSafely(query);

        // state deletion should be successful always
        Assertions.assertTrue(status);
    }

    /**
     * Delete from database all non=expired key exhcange states addressed to the specific peer
     * with the specific key reference (uuid etc.).
     *
     * @param peer
     *      the peer whose states are deleted
     * @param purpose
     *      purpose of the key
     * @param key
     *      information needed to uniquely identify the key
     */
    public void deleteByPeerAndUuid(Identity peer, int purpose, CallKeyInfo key)
    {
        // number holders to store values in a suitable format
        ParamBinder binders[] = new ParamBinder[2];

        // create the number holders
        binders[0] = new SqlString(peer.toString());
        binders[1] = new SqlUuidParam(key.toBytes());

        SqlQuery query = new SqlQuery(DELETE_BY_PEER_UUID, binders);

        // execute the deletion query
        boolean status = this.getDatabase().executeSafely(query);

        // state deletion should be successful always
        Assertions.assertTrue(status);
    }

    /**
     * Loads the key agreement state from the database.
     *
     * @param settings
     *      settings for the loaded state
     * @param recipient
     *      recipient of the key agreement state
     * @param keyPurpose
     *      purpose of the key
     * @param key
     *      information needed to uniquely identify the key
     * @return
     *      the loaded state or NULL if not found
     */
    public KeyExchangeSession loadState(KeyAgreementSettings settings, Recipient recipient, int keyPurpose, CallKeyInfo key)
    {
        // the loaded key agreement state
        KeyExchangeSession state = null;

        // 3 parameters needed (peerMsisdn, peerDeviceIndex and keyUuid)
        ParamBinder binders[] = new ParamBinder[3];

        // create the number holders
        String peerMsisdn = recipient.getAddress().toString();
        long index = recipient.getIndex();

        binders[0] = new SqlString(peerMsisdn);
        binders[1] = new SqlInt(index);
        binders[2] = new SqlUuidParam(key.toBytes());

        // create the return value holders
        final Class classes[] = new Class[]
        {
            // keyPurpose
            ChangesBinder.class,

            // creationDateTime
            SqlDateParam.class,

            // requestedByMe
            SqlBooleanParam.class,

            // ownPublicKey
            SqlBytes.class,

            // ownPrivateKey
            SqlBytes.class,

            // state
            ChangesBinder.class,

            // peerCommit
            SqlBytes.class,

            // peerPublicKey
            SqlBytes.class,

            // sharedSecret
            SqlBytes.class
        };

        // create the query
        SqlQuery query = new SqlQuery(LOAD_STATE, binders, classes);

        // execute the query
        boolean status = this.getDatabase().executeSafely(query);

        // query must be succeeded
        Assertions.assertTrue(status);

        if (status)
        {
            // at this point the query query should have been finished successfully so retrieve
            // the found states.
            Vector results = query.getResults();

            // at this point there should be at most one result
            Assertions.assertTrue(results.size() <= 1);

            // check if the query returned anything
            if (!results.isEmpty())
            {
                // The indices follow the SELECT column order in LOAD_STATE, not the constructor's
                // parameter order. peerCommit, peerPublicKey and sharedSecret come from nullable
                // columns.
                Result result = (Result) results.elementAt(0);
                ParamBinder values[] = result.getBinders();

                // create the the key agreement state
                state = new KeyExchangeSession(settings, key.getUuid(), // keyUuid
                                                  values[2].getBoolean(), // requestedByMe
                                                  values[0].getInt(), // keyPurpose
                                                  values[5].getInt(), // state
                                                  values[1].getDate(), // creationDateTime
                                                  values[3].getBytes(), // ownPublicKey
                                                  values[4].getBytes(), // ownPrivateKey
                                                  values[6].getBytes(), // peerCommit
                                                  values[7].getBytes(), // peerPublicKey
                                                  values[8].getBytes()); // sharedSecret
            }
        }

        // This is null when no row matches or the query failed.
        return state;
    }

    @Override
    protected TableStorage storageConfig()
    {
        // use the key agreement specific storage
        return new TableStorage(this, "KeyAgreementStatesStorage", 0);
    }
}
