/*
 * Operations a toolbar offers its screen: lifecycle hooks, titles and up navigation, menu
 * preparation, search setup tied to a tab view, and messages or an error dialog.
 */
package com.evralin.android.ui;

import android.view.Menu;

import com.evralin.commons.TabChangeListener;
import com.evralin.commons.calls.AppComponent;

public interface ToolbarCallbacks {

    void onCreate();
    void setTitleWithArrow(String title, boolean active);
    void onStop();
    boolean prepareMenu(Menu menu);
    void setupSearch(TabView tabView, TabChangeListener tabChangeListener);
    void onNavigateUp();
    void showMessage(String message);
    void showErrorDialog(AppComponent delegate);
    void setTitle(String title);
}
