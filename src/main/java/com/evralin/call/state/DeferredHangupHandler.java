/*
 * Runs a grace-period timer driven by connection messages. A PingMessage starts a fresh 30 s Timer
 * whose GracePeriodTask calls enterSeventh for each call the controller holds. An
 * AudioRouteMessage or ConnectionMessage cancels the running timer before it fires, and the other
 * message types are ignored. The timer field is the only mutable state and is not cleared after
 * cancel, so later cancels reach an already cancelled Timer, which java.util.Timer allows.
 */
package com.evralin.call.state;

import com.evralin.connection.handlers.AudioRouteMessage;
import com.evralin.connection.handlers.ConnectionMessage;
import com.evralin.connection.handlers.DeviceMessage;
import com.evralin.connection.handlers.MessageVisitor;
import com.evralin.connection.handlers.PingMessage;
import com.evralin.connection.handlers.ServiceStateMessage;
import com.evralin.connection.handlers.SignalMessage;
import com.evralin.connection.handlers.StateEventFour;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.utils.QnTimer;

import java.util.Timer;

class DeferredHangupHandler extends BaseEventListener implements MessageVisitor {
  private final CallController callManager;
  /**
   * Null until the first ping; after that it is the last Timer created, whether cancelled or not.
   */
  private Timer hangupTimer; 
  private static final long GRACE_PERIOD = 30000; // ms; 30s
  
  /**
   * Static accessor so GracePeriodTask, which holds only this handler, can reach the private
   * controller.
   */
  static CallController getCallManager(DeferredHangupHandler hh) {
    return hh.callManager;
  }

  protected DeferredHangupHandler(CallController callManager, EventSource2 source) {
    super(source);
    this.callManager = callManager;
    hangupTimer = null; 
    
  }
  
  @Override
  public void visit(AudioRouteMessage event) {
    if (hangupTimer != null) {
      hangupTimer.cancel();
    }
  }

  @Override
  public void visit(PingMessage event) {
    // Each ping cancels any earlier timer and creates a new one.
    if (hangupTimer != null) {
      hangupTimer.cancel();
    }
    hangupTimer = QnTimer.createTimer("DefferedHangupTimer"); 
    hangupTimer.schedule(new GracePeriodTask(this), GRACE_PERIOD); 
  }
  
  @Override
  public void visit(ServiceStateMessage event) {
    // ignore  
  }
  
  @Override
  public void visit(SignalMessage event) {
    // ignore 
  }

  @Override
  public void visit(ConnectionMessage event) {
    if (hangupTimer != null) {
      hangupTimer.cancel(); 
    }
  }

  @Override
  public void visit(StateEventFour event) {   
    // ignore
  }

  @Override
  public void visit(DeviceMessage event) {
    // ignored
  }
}
