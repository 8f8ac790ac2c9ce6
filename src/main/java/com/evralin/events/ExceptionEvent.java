/*
 * Event carrying an exception; only listeners that also implement ExceptionListener get
 * onException, and all others ignore it.
 */
package com.evralin.events;

/**
 * Ereignis, das eine aufgetretene Exception transportiert.
 */
public final class ExceptionEvent extends Event2 {
  
  Exception exception;
  
  public ExceptionEvent(Exception e) {
    exception = e;
  }
  
  public void dispatch(Event listener) {
    if (listener instanceof ExceptionListener)
      ((ExceptionListener)listener).onException(exception);
  }

}
