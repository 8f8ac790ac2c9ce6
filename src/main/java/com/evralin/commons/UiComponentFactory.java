package com.evralin.commons;

import android.content.Context;

import com.evralin.android.ui.ToolbarCallbacks;
import com.evralin.commons.calls.AppComponent;
import com.evralin.commons.calls.NotificationSink;

/**
 * Supplies platform-specific fragment and activity classes and UI helpers so shared code can
 * create screens without naming concrete types.
 */
public interface UiComponentFactory {
  NotificationSink createNotificationSink(Context context);
  /** The contacts tab. */
  Class getContactListFragmentClass();
  /** The call, chat and SMS log tabs. */
  Class getContactListFragment2Class();
  Class getConversationActivityClass();
  /** The forum tab. */
  Class getForumListFragmentClass();

  ToolbarCallbacks createToolbarCallbacks(ThemedActivity3 activity);
  /**
   * The toolbar callbacks passed in are those createToolbarCallbacks returned for the same
   * activity.
   */
  TabHostController createTabHostController(ThemedActivity3 activity, AppComponent appComponent, int tabWidgetId, ToolbarCallbacks toolbarCallbacks);
  ActivityNavigator createActivityNavigator(AppComponent appComponent);

}
