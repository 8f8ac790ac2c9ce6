/*
 * Screen listener that also shows, hides and refreshes call details.
 */
package com.evralin.commons.calls;

public interface CallScreenListener extends ScreenListener {

    void onShowDetails();

    void onHideDetails();

    void onRefreshDetails();
}
