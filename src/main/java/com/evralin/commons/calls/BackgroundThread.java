/*
 * Named worker thread for background tasks that lowers its own priority before running the
 * inherited loop.
 */
package com.evralin.commons.calls;

import com.evralin.events.ConnectionParams;
import com.evralin.utils.ThreadPriority;

class BackgroundThread extends ConnectionParams
{

  private final AppComponent controller;

  BackgroundThread(AppComponent controller, String name)
  {
    super(name);
    this.controller = controller;
  }

  @Override
  public void run()
  {
      // Set inside run so it applies to the new thread, not to the caller of start.
      ThreadPriority.getInstance().setBackground();
      super.run();
  }

}
