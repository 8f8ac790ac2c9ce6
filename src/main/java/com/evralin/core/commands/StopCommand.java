/*
 * Command with no fields; accept calls the visitor's visitStop method.
 */
package com.evralin.core.commands;

public final class StopCommand extends VisitableCommand {
   @Override
   public void accept(CommandVisitor visitor) {
      visitor.visitStop(this);
   }
}
