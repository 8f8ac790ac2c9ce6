/*
 * Manages tabs keyed by string id: adds fragment tabs, switches between them and reports the
 * current one.
 */
package com.evralin.commons;

import android.os.Bundle;

import com.evralin.android.ui.TabView;

public interface TabHostController {

  TabView addTab(String name, int titleId, Class tabClass, Bundle args);

  void setCurrentTab(String tabId);

  boolean hasTab(String tabId);

  String getCurrentTabTag();

}
