/*
 * Shadows TabHost so that getTabWidget finds the view with id android.R.id.tabs inside the host
 * itself; PeerPresenceTest installs it through its Config shadows.
 */
package com.evralin.myenigma;

import android.widget.TabHost;
import android.widget.TabWidget;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's TabHost finds its tab widget only in an activity's window: a TabHost in a popup
 * (the chat screen's emoticons keyboard) finds it in itself, as Android's does.
 */
@Implements(TabHost.class)
public class PopupTabHost extends ShadowTabHost {

    /**
     * Robolectric injects the TabHost being shadowed.
     */
    @RealObject
    private TabHost tabHost;

    @Implementation
    protected TabWidget getTabWidget() {
        return (TabWidget) tabHost.findViewById(android.R.id.tabs);
    }
}
