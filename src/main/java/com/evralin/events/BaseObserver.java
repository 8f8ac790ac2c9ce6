/*
 * Base for listeners that handle an event by calling e.dispatch(this), so the concrete event picks
 * which visit method of this observer to call. Once stop2 clears the running flag, later events
 * are logged and dropped instead of handled.
 */
package com.evralin.events;

import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.MessageException;
import com.evralin.utils.logger.Logger;

/**
 * Abstrakte Klasse fuer Listener, die Event-Instanzen
 * empfangen und auf diese reagieren.
 */
public abstract class BaseObserver implements Event {
 
protected static final Logger log = Logger.getClassLogger(BaseEventListener.class);
  
  /**
   * Volatile so a stop2 call from any thread is seen by the thread that dispatches.
   */
  private volatile boolean running = true;
  
  /**
   * Verarbeite Ereignis.
   * @param e Ereignis
   */
  protected void dispatch(Event2 e) {
    if (! running)
      log.warn("Skipped one event. Observer is stopped.");
    else
    try {
      // Only the two exception types below are caught; each is logged with its cause and stack
      // trace, and anything else propagates to the caller.
      e.dispatch(this);
    }
    catch (MalformedMsisdnException ee) {
      String causeText = ee.getCause() == null
        ? "cause not specified" : ee.getCause().toString();
      log.error("Malformed protocol message: " + ee.getMessage()
          + " causing \n" + causeText);
      ee.printStackTrace();
    }
    catch (MessageException ee) {
      String causeText = ee.getCause() == null 
        ? "cause not specified" : ee.getCause().toString();
      log.error("Notification contradicting the current state: "
          + ee.getMessage() + " causing \n" + causeText);
      ee.printStackTrace();
    }
  }

  /** Stoppt den Observer; danach eintreffende Ereignisse werden verworfen. */
  public void stop2() {
    running = false;
  }
}
