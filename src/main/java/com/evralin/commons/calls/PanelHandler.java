/*
 * Callbacks for when a panel is shown and for handling or hiding a panel.
 */
package com.evralin.commons.calls;

public interface PanelHandler {


    void onPanelShown();

    boolean handlePanel(
            AppComponent container,
            boolean hide);
}
