/*
 * Builds or takes one EncryptedDatabase with its stores, points every store at it, attaches them,
 * and later finds a store by its exact class. With the provider constructor nothing is opened
 * until getStore or getDatabase is first called, and shutdown closes the database and stops
 * further lookups.
 */
package com.evralin.channelkeys;

import com.evralin.contacts.ContactDatabase;
import com.evralin.engine2.DataStorageProvider;
import com.evralin.securesqldatabase.SecureSqlDatabase;
import com.evralin.utils.datastorage.SecureStorage;

/**
 * The stores of one encrypted database: they are attached to it together and handed out by
 * class.
 */
public class StoreRegistry {

    private static final String DATABASE_NAME = "LocalStorage.db";

    private DataStorageProvider storageProvider;
    private EncryptedDatabase database;
    private DatabaseHelper[] stores;
    /**
     * Result of attachAll; while it is false, getStore and getDatabase return null.
     */
    private boolean attached;

    public StoreRegistry(EncryptedDatabase database, DatabaseHelper[] stores) {
        attach(database, stores);
    }

    /**
     * The engine's stores, kept in "LocalStorage.db" inside the account's secure storage. That
     * storage is open only after login, so the database is opened when a store is first looked up.
     */
    public StoreRegistry(DataStorageProvider storageProvider) {
        this.storageProvider = storageProvider;
    }

    private void attach(EncryptedDatabase database, DatabaseHelper[] stores) {
        this.database = database;
        this.stores = stores;
        // The database field is set on every store first, so attachAll receives stores that can
        // already reach it.
        for (int i = 0; i < stores.length; i++) {
            stores[i].database = database;
        }
        attached = database.attachAll(stores);
    }

    private void open() {
        final SecureStorage storage = storageProvider.getDataStorage();
        attach(new EncryptedDatabase(storage.getDirectoryName(), DATABASE_NAME, storage, true),
                new DatabaseHelper[] { new ChannelKeysStorage(), new KeyAgreementStore(),
                        new SessionKeyStore(), new ActionStore(), new PbFileStore(),
                        new ContactDatabase() });
    }

    /**
     * Returns the store of the given class, or null when there is none or the stores could not be
     * attached (the database is then closed).
     */
    public DatabaseHelper getStore(Class storeClass) {
        // Opens at most once: after open the database is set, and with the first constructor
        // storageProvider is null.
        if (database == null && storageProvider != null) {
            open();
        }
        if (attached) {
            for (int i = 0; i < stores.length; i++) {
                // Classes are compared with ==, so a subclass of storeClass does not match, and
                // the first store in array order wins.
                if (stores[i].getClass() == storeClass) {
                    return stores[i];
                }
            }
        }
        return null;
    }

    /**
     * The database of the stores when it bears the given name and its stores are attached, else
     * null.
     */
    public SecureSqlDatabase getDatabase(String databaseName) {
        if (database == null && storageProvider != null) {
            open();
        }
        return attached && database.databaseName.equals(databaseName) ? database.getDatabase() : null;
    }

    /**
     * Closes the database; the stores are not handed out any more.
     */
    public void shutdown() {
        if (database != null) {
            database.close();
        }
        // database stays set, so a later getStore or getDatabase does not reopen it and returns
        // null.
        attached = false;
    }
}
