package com.evralin.events;

import com.evralin.utils.BlockingArrayQueue;
import com.evralin.utils.QnElapsedTimer;

/**
 * Thread zum Abarbeiten von Tasks. Jedes beliebige Runnable kann zur Abarbeitung
 * uebergeben werden.
 */
public class SerialWorkerLoop extends AbstractEventLoop {
  
  private final QnElapsedTimer timer = QnElapsedTimer.getInstance();
  
  private final BlockingArrayQueue queue;
  
  /**
   * @param name Name des Threads.
   */
  public SerialWorkerLoop(String name) {
    super(name, new BlockingArrayQueue());
    // The same object as taskQueue, typed for enqueue.
    queue = (BlockingArrayQueue) taskQueue;
  }
  
  /**
   * Aktion dem Thread hinzufuegen.
   * @param run .
   * @return true, wenn Aufgabe erfolgreich enqueued werden konnte.
   */
  boolean enqueue(Runnable run) {
    boolean ok = false;
    if (canEnqueue()) {
      synchronized (queue) {
        
        // The warning is throttled by the timer, which is reset after each warning.
        if (queue.size() > 400 
            && timer.getElapsed() > 1410065408L)
        {
          log.warn("Enqueing new task to queue of thread " + name
              + " which already contains " + queue.size() + " elements.");
          timer.reset();
        }
        
        // Cleared under the queue lock before enqueueing, so awaitIdle does not return before this
        // task has run.
        idleFlags[0] = Boolean.FALSE;
        
        queue.enqueue(run);
        ok = true;
      }
    }
    return ok;
  }
  
  
  /**
   * Arbeite Task Queue ab.
   * @see com.evralin.events.AbstractEventLoop#processQueue()
   */
  void processQueue() {
    do {
      Runnable r =
        (Runnable)taskQueue.take();
      // A null take ends the pass; under forceStop the task just taken is discarded.
      if (r == null || forceStop)
        break;
      runSafely(r);
      // Due delayed tasks run between queued tasks, not only once the queue is empty.
      runDueTasks();
    }
    while (true);
  }

}
