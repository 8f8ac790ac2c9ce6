package com.evralin.events;

/**
 * Schnittstelle zum Einreichen von Tasks.
 */
public interface EventSource2 {
  
  boolean submit(Runnable task);

  /**
   * delayMs is relative; implementations add the current time themselves.
   */
  boolean submitDelayed(Runnable task, long delayMs);

}
