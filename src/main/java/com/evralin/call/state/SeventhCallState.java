/*
 * Stateless call state node; accept calls the SeventhCallState visitor overload.
 */
package com.evralin.call.state;

public final class SeventhCallState extends CallStateNode {

  @Override
  public void accept(CallStateVisitor visitor) {
    visitor.visit(this);
  }
}
