/*
 * Command with no fields; accept calls the visitor's visitInit method.
 */
package com.evralin.core.commands;

public final class InitCommand extends VisitableCommand {
   @Override
   public void accept(CommandVisitor visitor) {
      visitor.visitInit(this);
   }
}
