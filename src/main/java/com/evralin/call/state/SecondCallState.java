/*
 * Stateless call state node; accept calls the SecondCallState visitor overload.
 */
package com.evralin.call.state;

public final class SecondCallState extends CallStateNode {

  @Override
  public void accept(CallStateVisitor visitor) {
    visitor.visit(this);
  }
}
