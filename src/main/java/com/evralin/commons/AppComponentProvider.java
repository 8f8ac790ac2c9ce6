package com.evralin.commons;

import com.evralin.commons.calls.AppComponent;

/**
 * Creates, releases and exposes the app and UI component graphs.
 */
public interface AppComponentProvider {
  void initComponents();
 
  void releaseComponents();
  
  UiComponentFactory getUiComponentFactory();

  AppComponent getAppComponent();

}
