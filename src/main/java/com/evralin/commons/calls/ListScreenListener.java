/*
 * Combines screen and call-list callbacks with opening the list and selection actions.
 */
package com.evralin.commons.calls;

public interface ListScreenListener extends ScreenListener, CallListListener {

    void onOpenList();

    void onSelectAll();

    void onClearSelection();
}
