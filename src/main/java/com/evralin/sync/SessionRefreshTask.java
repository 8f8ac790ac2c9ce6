package com.evralin.sync;

import com.evralin.events.Event;
import com.evralin.event.EventHandler;

/**
 * On a CommandTarget event, tells its listener that syncing is complete.
 */
public final class SessionRefreshTask extends EventHandler {
   @Override
   public void handleEvent(Event event) {
      if(event instanceof CommandTarget) {
         ((CommandTarget)event).handler.onSyncComplete();
      }

   }
}
