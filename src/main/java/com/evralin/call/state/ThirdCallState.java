/*
 * Stateless call state node; accept calls the ThirdCallState visitor overload.
 */
package com.evralin.call.state;

public final class ThirdCallState extends CallStateNode {

  @Override
  public void accept(CallStateVisitor visitor) {
    visitor.visit(this);
  }
}
