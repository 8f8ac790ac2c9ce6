/*
 * Flag event carrying the new secure value, which FlagEventHandler's visit reads.
 */
package com.evralin.call.state;

public final class SecureFlagEvent extends FlagEventNode {
  
  public boolean secure;

  public SecureFlagEvent(boolean secure) {
    this.secure = secure;
  }

  @Override
  public void accept(FlagEventVisitor visitor) {
    visitor.visit(this);
  }
}
