/*
 * Stateless call state node; accept calls the SixthCallState visitor overload.
 */
package com.evralin.call.state;

public final class SixthCallState extends CallStateNode {

  @Override
  public void accept(CallStateVisitor visitor) {
    visitor.visit(this);
  }
}
