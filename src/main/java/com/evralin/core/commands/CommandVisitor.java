/*
 * Double-dispatch target: each command's accept calls the one method here that matches its own
 * class.
 */
package com.evralin.core.commands;

public interface CommandVisitor {
   void visitInit(InitCommand command);

   void visitToggle(ToggleCommand command);

   void visitReset(ResetCommand command);

   void visitStop(StopCommand command);

   void visitConfigure(ConfigureCommand command);
}
