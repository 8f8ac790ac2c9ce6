/*
 * Turns each overridden listener callback into a command object fired through the inherited
 * EventSender. Each callback goes through a matching public send method, which callers may also
 * invoke directly. onState is not overridden, so it keeps the inherited empty body.
 */
package com.evralin.core.commands;

public class CommandListenerImpl extends CommandListener {
   @Override
   public void onInit() {
      this.sendInit();
   }

   public void sendInit() {
      this.fire(new InitCommand());
   }

   @Override
   public void onStop() {
      this.sendStop();
   }

   public void sendStop() {
      this.fire(new StopCommand());
   }

   @Override
   public void onToggle(boolean value) {
      this.sendToggle(value);
   }

   public void sendToggle(boolean value) {
      this.fire(new ToggleCommand(value));
   }

   @Override
   public void onReset() {
      this.sendReset();
   }

   public void sendReset() {
      this.fire(new ResetCommand());
   }

   @Override
   public void onConfigure(String senderAddress, String displayName, String subject, String message) {
      this.sendConfigure(senderAddress, displayName, subject, message);
   }

   /**
    * The four strings go, in order, into the ConfigureCommand's first to fourth values.
    */
   public void sendConfigure(String senderAddress, String displayName, String subject, String message) {
      this.fire(new ConfigureCommand(senderAddress, displayName, subject, message));
   }
}
