/*
 * UI-thread task posted by AppComponent.onDisconnect that calls showHold on the notification
 * service.
 */
package com.evralin.commons.calls;

class ShowTask implements Runnable
{

  private final AppComponent controller;

  ShowTask(AppComponent controller)
  {
    this.controller = controller;
  }

  @Override
  public void run()
  {
      AppComponent.serviceOf(controller).showHold();
  }

}
