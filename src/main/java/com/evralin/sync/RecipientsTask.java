package com.evralin.sync;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.events.Event;
import com.evralin.events.EventHandler;
import com.evralin.recipient.ConversationId;
import com.evralin.utils.Arrays;

/**
 * Reports changed conversations together with their entry types to the target's listener.
 */
public final class RecipientsTask extends EventHandler {
   ConversationId[] addresses;
   ChatEntryType[] types;

   public RecipientsTask(ConversationId[] addresses, ChatEntryType[] types) {
      this.addresses = addresses;
      this.types = types;
   }

   @Override
   public void handle(Event event) {
      if(event instanceof CommandTarget) {
         ((CommandTarget)event).handler.onAccountChanged(this.addresses, this.types);
      }

   }

   @Override
   public boolean equals(Object o) {
      if(o instanceof RecipientsTask) {
         RecipientsTask task = (RecipientsTask)o;
         // Both arrays must be equal for the tasks to be equal; hashCode is not overridden.
         return Arrays.equals(this.addresses, task.addresses) && Arrays.equals(this.types, task.types);
      } else {
         return false;
      }
   }
}
