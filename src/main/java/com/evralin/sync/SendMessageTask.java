/*
 * On a CommandTarget event, passes the stored record and its flag to the handler's onRecordSaved.
 */
package com.evralin.sync;

import com.evralin.conversation.event.CallRecordSink;
import com.evralin.events.Event;
import com.evralin.event.EventHandler;

public final class SendMessageTask extends EventHandler {
   CallRecordSink message;
   boolean notifyFlag;

   public SendMessageTask(CallRecordSink message, boolean flag) {
      this.message = message;
      this.notifyFlag = flag;
   }

   @Override
   public void handleEvent(Event event) {
      if(event instanceof CommandTarget) {
         ((CommandTarget)event).handler.onRecordSaved(this.message, this.notifyFlag);
      }

   }

   /**
    * Equal only when the records match by isSameAs and the flags are identical, so the same record
    * with a different flag counts as a separate task.
    */
   @Override
   public boolean equals(Object o) {
      if(o instanceof SendMessageTask) {
         SendMessageTask task = (SendMessageTask)o;
         return this.message.isSameAs(task.message) && this.notifyFlag == task.notifyFlag;
      } else {
         return false;
      }
   }

   @Override
   public String toString() {
      return this.message.toString() + " " + this.notifyFlag;
   }
}
