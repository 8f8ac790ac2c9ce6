/*
 * Supplies secure storage; ApplicationContext returns its credentials' session store.
 */
package com.evralin.engine2;

import com.evralin.utils.datastorage.SecureStorage;

public interface DataStorageProvider {

    SecureStorage getDataStorage();
}
