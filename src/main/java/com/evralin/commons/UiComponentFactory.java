package com.evralin.commons;

import android.content.Context;

import com.evralin.android.ui.ToolbarCallbacks;
import com.evralin.commons.calls.AppComponent;
import com.evralin.commons.calls.NotificationSink;

/**
 * Supplies platform-specific activity classes and UI helpers so shared code can create screens
 * without naming concrete types.
 */
public interface UiComponentFactory {
  NotificationSink getNotificationSink(Context contex); 
  Class getHomeActivityClass();
  Class getChatActivityClass();
  Class getGroupInfoActivityClass();
  Class getSettingsActivityClass();
  
  ToolbarCallbacks createToolbarCallbacks(BaseActivity activity);
  /**
   * The toolbar callbacks passed in are those createToolbarCallbacks returned for the same
   * activity.
   */
  TabHostController createTabHostController(BaseActivity activity, AppComponent appComponent, int tabWidgetId, ToolbarCallbacks toolbarCallbacks);
  ActivityNavigator createActivityNavigator(AppComponent appComponent);
  
}
