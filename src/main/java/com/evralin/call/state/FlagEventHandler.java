package com.evralin.call.state;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

/**
 * Keeps a single-flag change, then sends the resulting pair of flags.
 */
public class FlagEventHandler extends BaseEventListener implements FlagEventVisitor {
  private final CallController callManager;

  /**
   * The hold and secure flags last received, sent together as a pair (the call has no hold or
   * security members to apply them to).
   */
  private boolean hold;
  private boolean secure;

  public FlagEventHandler(CallController callManager, EventSource2 source) {
    super(source);
    this.callManager = callManager;
  }
  
  @Override
  public void visit(HoldFlagEvent event) {
    hold = event.hold;
    FlagPairEvent flagEvent = new FlagPairEvent(hold, secure);
    callManager.fire(flagEvent);
  }

  @Override
  public void visit(SecureFlagEvent event) {
    // The secure flag is written first so that the pair sent below reflects the new value.
    secure = event.secure;
    FlagPairEvent flagEvent = new FlagPairEvent(hold, secure);
    callManager.fire(flagEvent);
    
  }
}
