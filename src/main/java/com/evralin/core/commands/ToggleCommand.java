/*
 * Command holding one final boolean flag; accept calls the visitor's visitToggle method.
 */
package com.evralin.core.commands;

public final class ToggleCommand extends VisitableCommand {
   public final boolean enabled;

   public ToggleCommand(boolean enabled) {
      this.enabled = enabled;
   }

   @Override
   public void accept(CommandVisitor visitor) {
      visitor.visitToggle(this);
   }
}
