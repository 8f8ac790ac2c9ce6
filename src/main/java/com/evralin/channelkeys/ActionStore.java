/*
 * Persists actions in the PersistentActionQueue table of the shared encrypted database:
 * createTables builds the table and two trigger indexes, add inserts a row, get and getByTrigger
 * rebuild StoredAction objects from rows, and remove deletes by uuid. Every method goes through
 * getDatabase(), so the store's database must be set and attached before any call. A failed query
 * is passed to Assertions and then treated as no result.
 */
package com.evralin.channelkeys;

import com.evralin.debug.assertions.Assertions;
import com.evralin.securesqldatabase.BlobValue;
import com.evralin.securesqldatabase.IntegrityCheckBinder;
import com.evralin.securesqldatabase.ParamBinder;
import com.evralin.securesqldatabase.Result;
import com.evralin.securesqldatabase.SqlBytes;
import com.evralin.securesqldatabase.SqlQuery;
import com.evralin.security.CipherException;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps queued actions in one table keyed by a uuid, each with two trigger strings, so an action
 * can be found by its uuid or by either trigger.
 */
public class ActionStore extends DatabaseHelper {
    /**
     * Version 0 is the schema this store expects, and createTables builds it only from version -1,
     * so no other starting version changes the table.
     */
    @Override
    protected TableStorage storageConfig() {
        return new TableStorage(this, "PersistentActionQueueStorage", 0);
    }

    @Override
    protected boolean createTables(int version) throws CipherException, IOException {
        // The table and indexes are created only for version -1; any other version returns true
        // with no change. IF NOT EXISTS makes a repeated run harmless.
        if (version == -1) {
            // actionUuid holds the uuid's toByteArray form, the same bytes that add, get and
            // remove bind with BlobValue, so lookups match only on that byte form.
            final SqlQuery createTableQuery = new SqlQuery("CREATE TABLE IF NOT EXISTS PersistentActionQueue(" +
                    "actionUuid BLOB NOT NULL PRIMARY KEY, " +
                    "trigger1   TEXT NOT NULL, " +
                    "trigger2   TEXT NOT NULL, " +
                    "action     BLOB)");

            // One index per trigger column, because getByTrigger matches on either column.
            final SqlQuery createTrigger1Query = new SqlQuery("CREATE INDEX IF NOT EXISTS trigger1Index ON PersistentActionQueue (trigger1)");
            final SqlQuery createTrigger2Query = new SqlQuery("CREATE INDEX IF NOT EXISTS trigger2Index ON PersistentActionQueue (trigger2)");
            // The table is created before the two indexes, which refer to it.
            getDatabase().execute(createTableQuery);
            getDatabase().execute(createTrigger1Query);
            getDatabase().execute(createTrigger2Query);
        }

        return true;
    }

    /**
     * uuid must not be null, since toByteArray is called on it while the binders are built.
     */
    public void add(QnUuid uuid, String trigger1, String trigger2, byte[] action) {
        // The binder order must match ?1 to ?4. getByTrigger binds its trigger with the same
        // IntegrityCheckBinder type, so keep the two in step.
        final ParamBinder[] binders = {
                new BlobValue(uuid.toByteArray()),
                new IntegrityCheckBinder(trigger1),
                new IntegrityCheckBinder(trigger2),
                new SqlBytes(action)
        };

        final SqlQuery insertQuery = new SqlQuery("INSERT INTO PersistentActionQueue (actionUuid, trigger1, trigger2, action) VALUES (?1, ?2, ?3, ?4)", binders);

        // A duplicate uuid breaks the primary key, so the insert fails and false goes to the
        // assertion.
        Assertions.assertTrue(getDatabase().executeSafely(insertQuery));
    }

    /**
     * Returns null when no row matches or the query fails. Only the first row is read; actionUuid
     * is the primary key, so there is at most one.
     */
    public StoredAction get(QnUuid uuid) {
        // The Class array names the binder type of each selected column in order, which is why
        // binders[0], [1] and [2] below are read as trigger1, trigger2 and action.
        final SqlQuery query =
                new SqlQuery("SELECT trigger1, trigger2, action FROM PersistentActionQueue WHERE actionUuid=?1",
                        new ParamBinder[] {new BlobValue(uuid.toByteArray())},
                        new Class[] {IntegrityCheckBinder.class, IntegrityCheckBinder.class, SqlBytes.class});

        final boolean success = getDatabase().executeSafely(query);
        Assertions.assertTrue(success);

        StoredAction persistentAction = null;

        if (success) {
            final Vector resultVector = query.getResults();
            final int size = resultVector.size();

            if (size != 0) {
                final Result result = (Result) resultVector.firstElement();

                final ParamBinder[] binders = result.getBinders();

                final String trigger1 = binders[0].getString();
                final String trigger2 = binders[1].getString();
                final byte[] action = binders[2].getBytes();

                // The null marker selects the package-private constructor.
                persistentAction = new StoredAction(this, uuid, trigger1, trigger2, action, null);
            }
        }
        return persistentAction;
    }

    public boolean remove(QnUuid uuid) {
        // uuid must not be null, as its bytes are bound before the query runs.
        final ParamBinder[] binders = {new BlobValue(uuid.toByteArray())};
        final SqlQuery query =
                new SqlQuery("DELETE FROM PersistentActionQueue WHERE actionUuid=?1", binders);

        final boolean success = getDatabase().executeSafely(query);
        Assertions.assertTrue(success);
        // True only when the query succeeded and getCurrentIndex() is above zero. False when no
        // row matched or the query failed.
        return success ? (query.getCurrentIndex() > 0) : false;
    }

    /**
     * Returns every action whose trigger1 or trigger2 equals the trigger, in ROWID order. A row
     * with both triggers equal appears once. The Vector is empty when nothing matches or the query
     * fails.
     */
    public Vector getByTrigger(String trigger) {
        // The Vector is raw, so its elements come back as Object and hold StoredAction instances.
        final Vector persistentActions = new Vector();
        final ParamBinder[] binders = {new IntegrityCheckBinder(trigger)};

        // ?1 is bound once and compared against both columns, so a trigger found in trigger1 of
        // one row and trigger2 of another returns both rows. The four classes name the binder
        // types of actionUuid, trigger1, trigger2 and action in that order.
        final SqlQuery query =
                new SqlQuery("SELECT actionUuid, trigger1, trigger2, action FROM PersistentActionQueue WHERE trigger1=?1 OR trigger2=?1 ORDER BY ROWID",
                        binders,
                        new Class[] {BlobValue.class, IntegrityCheckBinder.class, IntegrityCheckBinder.class, SqlBytes.class});

        final boolean success = getDatabase().executeSafely(query);
        Assertions.assertTrue(success);

        if (success) {
            final Vector resultVector = query.getResults();
            final Enumeration e = resultVector.elements();

            while (e.hasMoreElements()) {
                final Result result = (Result) e.nextElement();
                final ParamBinder[] resultBinders = result.getBinders();
                // A row with a malformed uuid is skipped after its stack trace is printed, and the
                // remaining rows are still returned.
                try {
                    final QnUuid uuid = QnUuid.fromBytes(resultBinders[0].getBytes());
                    final String trigger1 = resultBinders[1].getString();
                    final String trigger2 = resultBinders[2].getString();
                    final byte[] action = resultBinders[3].getBytes();
                    // Each StoredAction gets this store and the null marker, as in get, so rows
                    // from both lookups are built the same way.
                    persistentActions.addElement(new StoredAction(this, uuid, trigger1, trigger2, action, null));
                } catch (MalformedUuidException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return persistentActions;
    }
}
