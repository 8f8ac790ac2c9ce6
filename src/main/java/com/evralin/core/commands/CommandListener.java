/*
 * Base listener whose init, stop, toggle, state, reset and configure callbacks have empty bodies;
 * subclasses override only the ones they react to.
 */
package com.evralin.core.commands;

import com.evralin.events.EventSender;

public class CommandListener extends EventSender {
   public void onInit() {}

   public void onStop() {}

   public void onToggle(boolean enabled) {}

   public void onState(boolean enabled, boolean focused) {}

   public void onReset() {}

   public void onConfigure(String from, String to, String subject, String content) {}
}
