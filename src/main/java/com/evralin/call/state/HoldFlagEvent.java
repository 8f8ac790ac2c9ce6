/*
 * Flag event carrying the new hold value, which FlagEventHandler's visit reads.
 */
package com.evralin.call.state;

public final class HoldFlagEvent extends FlagEventNode {

  public boolean hold;

  public HoldFlagEvent(boolean on) {
    this.hold = on;
  }

  @Override
  public void accept(FlagEventVisitor visitor) {
    visitor.visit(this);
    
  }
}
