/*
 * Command with no fields; accept calls the visitor's visitReset method.
 */
package com.evralin.core.commands;

public final class ResetCommand extends VisitableCommand {
   @Override
   public void accept(CommandVisitor visitor) {
      visitor.visitReset(this);
   }
}
