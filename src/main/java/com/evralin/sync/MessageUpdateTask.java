/*
 * On a CommandTarget event, passes its stored event group to the target handler's onEventSaved.
 */
package com.evralin.sync;

import com.evralin.conversation.event.EventGroup;
import com.evralin.events.Event;
import com.evralin.event.EventHandler;

public final class MessageUpdateTask extends EventHandler {
   EventGroup update;

   public MessageUpdateTask(EventGroup update) {
      this.update = update;
   }

   @Override
   public void handleEvent(Event event) {
      if(event instanceof CommandTarget) {
         ((CommandTarget)event).handler.onEventSaved(this.update);
      }

   }

   /**
    * Equality is decided by isSameAs on the two groups; anything that is not a MessageUpdateTask
    * is unequal.
    */
   @Override
   public boolean equals(Object o) {
      return !(o instanceof MessageUpdateTask)?false:this.update.isSameAs(((MessageUpdateTask)o).update);
   }

   @Override
   public String toString() {
      return this.update.toString();
   }
}
