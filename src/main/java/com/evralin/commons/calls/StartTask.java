/*
 * UI-thread task posted by AppComponent.onConnect that clears the notification service's badge.
 */
package com.evralin.commons.calls;

class StartTask implements Runnable
{

  private final AppComponent controller;

  StartTask(AppComponent controller)
  {
    this.controller = controller;
  }

  @Override
  public void run()
  {
      AppComponent.serviceOf(controller).clearBadge();
  }

}
