package com.evralin.events;

/**
 * Empfaenger fuer Exception-Ereignisse.
 */
public interface ExceptionListener {
  
  /**
   * Called by ExceptionEvent.dispatch with the exception the event carries.
   */
  void onException(Exception e);

}
