/*
 * Receiver for FlagPairEvent, reached through FlagPairEvent.dispatch.
 */
package com.evralin.call.state;

public interface FlagPairVisitor {
  
  void visit(FlagPairEvent event);

}
