package com.evralin.call.state;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

/**
 * Applies a single-flag change to the call, then sends the resulting pair of flags.
 */
public class FlagEventHandler extends BaseEventListener implements FlagEventVisitor {
  private final CallController callManager;

  /**
   * The flags last applied to the call's audio stream, sent together as a pair.
   */
  private boolean hold;
  private boolean secure;

  public FlagEventHandler(CallController callManager, EventSource2 source) {
    super(source);
    this.callManager = callManager;
  }
  
  @Override
  public void visit(HoldFlagEvent event) {
    // The hold flag mutes the call's audio stream.
    callManager.getCallStatus().setMuted(event.hold);
    hold = event.hold;
    FlagPairEvent flagEvent = new FlagPairEvent(hold, secure);
    callManager.fire(flagEvent);
  }

  @Override
  public void visit(SecureFlagEvent event) {
    // The secure flag switches the call's speaker; the pair sent below reflects the new value.
    callManager.getCallStatus().setSpeakerOn(event.secure);
    secure = event.secure;
    FlagPairEvent flagEvent = new FlagPairEvent(hold, secure);
    callManager.fire(flagEvent);
    
  }
}
