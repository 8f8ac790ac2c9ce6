package com.evralin.commons;

import com.evralin.commons.calls.AppComponent;

/**
 * Starts and stops the core service and exposes the app and UI component graphs.
 */
public interface AppComponentProvider {
  void startCoreService();
 
  void stopCoreService();
  
  UiComponentFactory getUiComponentFactory();

  AppComponent getAppComponent();

}
