/*
 * Keeps, for each store name, the schema version its tables have reached, and runs table creation
 * when that recorded version is behind. A caller builds one with the helper, the store name and
 * the expected version, then calls attach. The bookkeeping table, the version read, the helper's
 * table creation and the version write all run inside one transaction.
 */
package com.evralin.channelkeys;

import com.evralin.securesqldatabase.ChangesBinder;
import com.evralin.securesqldatabase.IntegrityCheckBinder;
import com.evralin.securesqldatabase.ParamBinder;
import com.evralin.securesqldatabase.SecureSqlDatabase;
import com.evralin.securesqldatabase.SqlQuery;
import com.evralin.securesqldatabase.Transaction;
import com.evralin.security.CipherException;

import java.io.IOException;

/**
 * A store's name and schema version. The version each store's tables have reached is kept in the
 * StorageVersions table of the store's database, one row per store name.
 */
public class TableStorage {

    private final DatabaseHelper helper;
    private final String name;
    private final int version;

    public TableStorage(DatabaseHelper helper, String name, int version) {
        this.helper = helper;
        this.name = name;
        this.version = version;
    }

    /**
     * Reads the stored version (-1 when the store is new) and, when it is older than the
     * expected one, lets the store create or upgrade its tables and records the new version, all
     * in one transaction. Returns false when that fails.
     */
    boolean attach() {
        final SecureSqlDatabase db = helper.getDatabase();
        return db.runInTransaction(new Transaction() {
            @Override
            public void run() throws CipherException, IOException {
                db.execute(new SqlQuery("CREATE TABLE IF NOT EXISTS StorageVersions("
                        + "name TEXT NOT NULL PRIMARY KEY, version INTEGER NOT NULL)"));

                // The row is looked up by store name. When there is no row the store was never
                // attached here, and the version becomes -1.
                SqlQuery query = new SqlQuery("SELECT version FROM StorageVersions WHERE name=?1",
                        new ParamBinder[]{new IntegrityCheckBinder(name)},
                        new Class[]{ChangesBinder.class});
                db.execute(query);
                // Example: a store recorded at 2 and now built with version 3 reads 2, passes 2 to
                // createTables, then writes 3. Built again with 3, it reads 3 and does nothing. A
                // recorded version higher than the expected one also does nothing.
                int previousVersion = query.getResultCount() == 0 ? -1 : query.getValue(0, 0).getInt();

                if (previousVersion < version) {
                    if (!helper.createTables(previousVersion)) {
                        // Throwing here means the version write below is never reached, so the
                        // stored version stays at its old value.
                        throw new IOException("cannot create the tables of " + name);
                    }
                    // INSERT OR REPLACE on the primary-key name adds the first row or overwrites
                    // an existing one, which keeps one row per store.
                    db.execute(new SqlQuery("INSERT OR REPLACE INTO StorageVersions (name, version) VALUES (?1, ?2)",
                            new ParamBinder[]{new IntegrityCheckBinder(name), new ChangesBinder(version)}));
                }
            }
        });
    }
}
