/*
 * Supplies default tab visibility and the default tab id.
 */
package com.evralin.commons.calls;

public interface TabSettings {

    boolean isVisibleByDefault();

    int getDefaultTab();
}
