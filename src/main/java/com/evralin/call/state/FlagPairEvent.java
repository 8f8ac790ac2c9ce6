/*
 * Event carrying the current hold and secure flags together; dispatch passes it on only to a
 * receiver that implements FlagPairVisitor. Both fields stay public and mutable after
 * construction.
 */
package com.evralin.call.state;

import com.evralin.events.Event2;
import com.evralin.events.Event;

public final class FlagPairEvent extends Event2 {

  
  public boolean hold;
  public boolean secure;
 
  public FlagPairEvent(boolean hold, boolean secure) {
    this.hold = hold;
    this.secure = secure;
  
  }
  
  public void accept(FlagPairVisitor visitor) {
    visitor.visit(this);
  }
  
  @Override
  public void dispatch(Event event) {
    if (event instanceof FlagPairVisitor) {
      accept(((FlagPairVisitor) event));
    }
  }

}
