/*
 * Stateless call state node; accept calls the FourthCallState visitor overload.
 */
package com.evralin.call.state;

public final class FourthCallState extends CallStateNode {

  @Override
  public void accept(CallStateVisitor visitor) {
    visitor.visit(this);
  }
}
