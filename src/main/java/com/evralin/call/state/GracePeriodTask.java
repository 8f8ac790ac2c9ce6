/*
 * Timer task that runs when the 30 s grace period after a ping ends without being cancelled. It
 * logs, then looks up the active, in-call, ringing and held call on the handler's controller, and
 * for each one that is non-null it wraps the call in CallActions and calls enterSeventh.
 */
package com.evralin.call.state;

import java.util.TimerTask;

class GracePeriodTask extends TimerTask {

  private final DeferredHangupHandler handler;
  
  GracePeriodTask(DeferredHangupHandler handler2) {
    this.handler = handler2;
    
  }

  @Override
  public void run() {
    CallController.logger2().debug("Grace period timeout, ending all calls...");
    // The four checks are separate ifs, so every occupied slot is ended, not only the first.
    if (CallController.activeCallOf(DeferredHangupHandler.getCallManager(handler)) != null) {
      new CallActions(CallController.activeCallOf(DeferredHangupHandler.getCallManager(handler))).enterSeventh();
    }
    if (CallController.inCallOf(DeferredHangupHandler.getCallManager(handler)) != null) {
      new CallActions(CallController.inCallOf(DeferredHangupHandler.getCallManager(handler))).enterSeventh();
    }
    if (CallController.ringingCallOf(DeferredHangupHandler.getCallManager(handler)) != null) {
      new CallActions(CallController.ringingCallOf(DeferredHangupHandler.getCallManager(handler))).enterSeventh();
    }
    if (CallController.heldCallOf(DeferredHangupHandler.getCallManager(handler)) != null) {
      new CallActions(CallController.heldCallOf(DeferredHangupHandler.getCallManager(handler))).enterSeventh();
    }
  }
}
