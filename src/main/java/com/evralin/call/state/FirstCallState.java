/*
 * Stateless call state node; accept calls the FirstCallState visitor overload.
 */
package com.evralin.call.state;

public final class FirstCallState extends CallStateNode {

  @Override
  public void accept(CallStateVisitor visitor) {
    visitor.visit(this);
  }
}
