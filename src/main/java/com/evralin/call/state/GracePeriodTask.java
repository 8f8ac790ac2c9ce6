package com.evralin.call.state;

import java.util.TimerTask;

/**
 * Fires when the grace period runs out and ends every call the controller holds.
 */
class GracePeriodTask extends TimerTask {

  private final DeferredHangupHandler handler;
  
  GracePeriodTask(DeferredHangupHandler handler2) {
    this.handler = handler2;
    
  }

  @Override
  public void run() {
    CallController.logger2().debug("Grace period timeout, ending all calls...");
    // Each of the four call slots is checked for null, so empty slots are skipped.
    if (CallController.getFirstCall(DeferredHangupHandler.getCallManager(handler)) != null) {
      new CallActions(CallController.getFirstCall(DeferredHangupHandler.getCallManager(handler))).endCall();
    }
    if (CallController.getSecondCall(DeferredHangupHandler.getCallManager(handler)) != null) {
      new CallActions(CallController.getSecondCall(DeferredHangupHandler.getCallManager(handler))).endCall();
    }
    if (CallController.getThirdCall(DeferredHangupHandler.getCallManager(handler)) != null) {
      new CallActions(CallController.getThirdCall(DeferredHangupHandler.getCallManager(handler))).endCall();
    }
    if (CallController.getFourthCall(DeferredHangupHandler.getCallManager(handler)) != null) {
      new CallActions(CallController.getFourthCall(DeferredHangupHandler.getCallManager(handler))).endCall();
    }
  }
}
