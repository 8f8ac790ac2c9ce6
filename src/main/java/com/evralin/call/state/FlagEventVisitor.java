/*
 * Handles the two single-flag events; FlagEventHandler implements it.
 */
package com.evralin.call.state;

public interface FlagEventVisitor {
  
  void visit(HoldFlagEvent event);
  void visit(SecureFlagEvent event);

}
