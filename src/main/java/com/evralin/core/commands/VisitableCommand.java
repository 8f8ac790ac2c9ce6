/*
 * A command handles an event by passing itself through accept to any event that also implements
 * CommandVisitor; other events are ignored.
 */
package com.evralin.core.commands;

import com.evralin.events.Event;
import com.evralin.event.EventHandler;

public abstract class VisitableCommand extends EventHandler {
   @Override
   public void handleEvent(Event event) {
      if(event instanceof CommandVisitor) {
         CommandVisitor visitor = (CommandVisitor)event;
         this.accept(visitor);
      }

   }

   public abstract void accept(CommandVisitor visitor);
}
