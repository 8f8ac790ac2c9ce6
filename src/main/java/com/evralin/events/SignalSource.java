package com.evralin.events;

/**
 * Ereignisquelle für Signal Events.
 */
public class SignalSource extends EventSender {
  
  /**
   * Sende einen Signal Event.
   */
  public void fireSignal() {
    // A new event per call, passed to every registered listener's visitProcessingStarted.
    fire(new SignalEvent());
  }

}
