/*
 * Reacts to GSM call events for the call controller. Entering sets the in-GSM flag, stops the
 * waiting tone and fires a fresh GsmEnterEvent with the same number. Leaving clears the flag,
 * stops the tone and fires a fresh GsmLeaveEvent. Ringing plays the waiting tone only while the
 * speaker is on.
 */
package com.evralin.call.state;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.strings.LocalizedStrings;

class GsmCallHandler extends BaseEventListener implements GsmEventVisitor {
  
  private final CallController callManager;

  public GsmCallHandler(CallController callManager, EventSource2 source) {
    super(source);
    this.callManager = callManager;
  }
  
  @Override
  public void visit(GsmEnterEvent event) {  
    CallController.logger2().debug("Process entering GSM call event");
    // A notice naming the GSM number is queued only while a call here is ringing, held or active.
    if (callManager.hasRingingCall() || callManager.hasHeldCall() || callManager.isInCall()) {
      CallController.sessionOf(callManager).getCache().queueText(LocalizedStrings.formatGsmCallWithStarted(event.phoneNumber));
    }
    CallController.setInGsmCall(callManager, true);
    callManager.stopWaitingTone();
    callManager.fire(new GsmEnterEvent(event.phoneNumber));
  }

  @Override
  public void visit(GsmLeaveEvent event) {
    CallController.logger2().debug("Process leaving GSM call event");
    CallController.setInGsmCall(callManager, false);
    callManager.stopWaitingTone();
    callManager.fire(new GsmLeaveEvent());
    
  }

  @Override
  public void visit(GsmRingingEvent event) {
    CallController.logger2().debug("Process incoming GSM call ringing event");
    if (callManager.isSpeakerOn()) {
      callManager.playWaitingTone();
    }
    
  }
}
