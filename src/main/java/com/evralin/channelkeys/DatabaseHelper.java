/*
 * Gives each store a link to its EncryptedDatabase plus package-private hooks: attach asks the
 * store's TableStorage to bring the tables up, notifyOpen runs the overridable onOpen, and
 * notifyClose does nothing.
 */
package com.evralin.channelkeys;

import com.evralin.securesqldatabase.SecureSqlDatabase;
import com.evralin.security.CipherException;

import java.io.IOException;

/**
 * Base of the stores that keep their tables in an {@link EncryptedDatabase}. Whoever creates a
 * store sets its database before handing it to {@link EncryptedDatabase#attachAll}; attaching
 * brings the store's tables up to the version that {@link #storageConfig} names.
 */
public abstract class DatabaseHelper {

    /**
     * Set directly by StoreRegistry before attachAll, and getDatabase dereferences it, so calling
     * that on a store with no database throws NullPointerException.
     */
    EncryptedDatabase database;

    /**
     * Names the store and the schema version its code expects.
     */
    protected abstract TableStorage storageConfig();

    /**
     * Creates or upgrades the tables from previousVersion, which is -1 for a new database.
     * Returns false when the tables could not be brought up to date.
     */
    protected abstract boolean createTables(int previousVersion) throws CipherException, IOException;

    /**
     * Called once every store of the database has been attached.
     */
    public void onOpen() {
    }

    public SecureSqlDatabase getDatabase() {
        return database.getDatabase();
    }

    boolean attach() {
        return storageConfig().attach();
    }

    void notifyOpen() {
        onOpen();
    }

    /**
     * The database itself is closed by EncryptedDatabase; a store holds nothing else open.
     */
    void notifyClose() {
    }
}
