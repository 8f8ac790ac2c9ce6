package com.evralin.call.state;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

/**
 * Applies a single-flag change to the call, then sends the resulting pair of flags.
 */
public class FlagEventHandler extends BaseEventListener implements FlagEventVisitor {
  private final CallController callManager;

  public FlagEventHandler(CallController callManager, EventSource2 source) {
    super(source);
    this.callManager = callManager;
  }
  
  @Override
  public void visit(HoldFlagEvent event) {
    if (event.hold) {
      callManager.getCallStatus().putOnHold();
    }
    else {
      callManager.getCallStatus().resumeFromHold();
    }
    // Hold is taken as the negation of isActive, read after the change above, rather than copied
    // from the event.
    FlagPairEvent flagEvent = new FlagPairEvent(!callManager.getCallStatus().isActive(), 
        CallController.getSecurity(callManager).isSecure());
    callManager.fire(flagEvent);
  }

  @Override
  public void visit(SecureFlagEvent event) {
    // The secure flag is written first so that the pair sent below reflects the new value.
    CallController.getSecurity(callManager).setSecure(event.secure);
    FlagPairEvent flagEvent = new FlagPairEvent(!callManager.getCallStatus().isActive(), 
        CallController.getSecurity(callManager).isSecure());
    callManager.fire(flagEvent);
    
  }
}
