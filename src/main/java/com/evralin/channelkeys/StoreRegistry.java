package com.evralin.channelkeys;

/**
 * The stores of one encrypted database: they are attached to it together and handed out by
 * class.
 */
public class StoreRegistry {

    private final DatabaseHelper[] stores;
    private final boolean attached;

    public StoreRegistry(EncryptedDatabase database, DatabaseHelper[] stores) {
        this.stores = stores;
        for (int i = 0; i < stores.length; i++) {
            stores[i].database = database;
        }
        attached = database.attachAll(stores);
    }

    /**
     * Returns the store of the given class, or null when there is none or the stores could not be
     * attached (the database is then closed).
     */
    public DatabaseHelper getStore(Class storeClass) {
        if (attached) {
            for (int i = 0; i < stores.length; i++) {
                if (stores[i].getClass() == storeClass) {
                    return stores[i];
                }
            }
        }
        return null;
    }
}
