/*
 * Receives a request to switch to the tab with the given id.
 */
package com.evralin.commons;

public interface TabChangeListener {
  void setCurrentTab(String tabId);
}
