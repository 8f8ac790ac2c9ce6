/*
 * Combines settings access and secure data storage; ApplicationContext implements both.
 */
package com.evralin.engine2;

import com.evralin.chat.persistent.SettingsProvider;

public interface ClientApi extends SettingsProvider, DataStorageProvider {
}
