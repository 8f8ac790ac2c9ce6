/*
 * Supplies the current settings as an ItemList through a single getter.
 */
package com.evralin.chat.persistent;

import com.evralin.selection.ItemList;

public interface SettingsProvider {

    ItemList getSettings();

}
