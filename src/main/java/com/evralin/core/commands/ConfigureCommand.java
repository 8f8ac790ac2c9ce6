/*
 * Immutable command that carries four strings; accept routes it to visitConfigure.
 */
package com.evralin.core.commands;

public final class ConfigureCommand extends VisitableCommand {
   public final String firstValue;
   public final String secondValue;
   public final String thirdValue;
   public final String fourthValue;

   /**
    * CommandListenerImpl fills these, in order, from onConfigure's sender address, display name,
    * subject and message.
    */
   public ConfigureCommand(String firstValue, String secondValue, String thirdValue, String fourthValue) {
      this.firstValue = firstValue;
      this.secondValue = secondValue;
      this.thirdValue = thirdValue;
      this.fourthValue = fourthValue;
   }

   @Override
   public void accept(CommandVisitor visitor) {
      visitor.visitConfigure(this);
   }
}
