/*
 * Stateless call state node; accept calls the FifthCallState visitor overload.
 */
package com.evralin.call.state;

public final class FifthCallState extends CallStateNode {

  @Override
  public void accept(CallStateVisitor visitor) {
    visitor.visit(this);
  }
}
