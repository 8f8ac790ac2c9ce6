/*
 * Adapter over Event2. Its dispatch declares no checked exceptions, narrowing Event2's, so code
 * holding an EventHandler can call dispatch without catching MalformedMsisdnException or
 * MessageException.
 */
package com.evralin.event;

import com.evralin.events.Event;
import com.evralin.events.Event2;

/**
 * Event whose dispatch hands the listener on to handleEvent. Subclasses override either
 * dispatch or handleEvent to call the listener's matching visit method.
 */
public abstract class EventHandler extends Event2 {

  public void dispatch(Event listener) {
    handleEvent(listener);
  }

  /**
   * Called by dispatch with the listener; does nothing unless overridden.
   */
  public void handleEvent(Event listener) {
  }

}
