package com.evralin.events;

/**
 * Thread zum Abarbeiten von Tasks.
 */
public interface TaskExecutor extends EventSource2 {

  /**
   * PriorityWorkerThread queues this at its default priority and type; false means it was
   * rejected.
   */
  boolean submit(Runnable task);

  /**
   * Fuegt eine Aktion mit niedrigster Prioritaet in die Ereignisqueue des Threads ein.
   * @param task Aktion
   */
  boolean submitLast(Runnable task);
}
