/*
 * Callback pair for showing and hiding a toolbar.
 */
package com.evralin.commons.calls;

public interface ToolbarListener {

    void onShowToolbar();

    void onHideToolbar();
}
