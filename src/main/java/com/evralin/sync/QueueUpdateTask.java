package com.evralin.sync;

import com.evralin.events.Event;
import com.evralin.events.EventHandler;
import com.evralin.utils.Arrays;

/**
 * Reports newly added stored items to the target's listener.
 */
public final class QueueUpdateTask extends EventHandler {
   StoredItem[] stores;

   public QueueUpdateTask(StoredItem[] stores) {
      this.stores = stores;
   }

   @Override
   public void handle(Event event) {
      if(event instanceof CommandTarget) {
         ((CommandTarget)event).handler.onItemsAdded(this.stores);
      }

   }

   @Override
   public boolean equals(Object o) {
      // Equal when the item arrays are equal; hashCode is not overridden.
      return !(o instanceof QueueUpdateTask)?false:Arrays.equals(this.stores, ((QueueUpdateTask)o).stores);
   }
}
