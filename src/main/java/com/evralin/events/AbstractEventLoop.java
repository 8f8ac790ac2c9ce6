package com.evralin.events;

import com.evralin.utils.Container;
import com.evralin.utils.QnVersion;
import com.evralin.utils.TimedQueue;
import com.evralin.utils.logger.Logger;

/**
 * Abstrakte Klasse für Eventschleifen.
 */
abstract class AbstractEventLoop implements Runnable {

  protected static final Logger log = Logger.getClassLogger(AbstractEventLoop.class);

  protected final String name;

  protected Container taskQueue;

  protected TimedQueue delayQueue = new TimedQueue();

  protected EventSender errorSource = null;

  /** Thread state */
  protected volatile int state = 0;

  /** Flag that indicates whether an end is requested. */
  protected volatile boolean stopRequested = false;

  protected volatile boolean forceStop = false;

  /** 
   * Flag that indicates the thread's idle state. It is reset when a new task is enqueued.
   */
  protected Boolean[] idleFlags = {Boolean.FALSE};

  AbstractEventLoop(String name, Container taskQueue) {
    this.name = name;
    this.taskQueue = taskQueue;
  }

  public void run() {
    // States used: 0 new, 1 started, 2 running, 4 finished, 8 aborted by an error; isStopped()
    // treats 4 and 8 as stopped.
    state = 2;
    // Repeats until terminate() forces a stop, or a stop is requested and the task queue is empty;
    // a plain stop request still drains remaining tasks.
    do {
      // Arbeite so viele Ereignisse wie moeglich in der Queue ab
      processQueue();
      
      // Tasks abgearbeitet -> Signalisiere Thread Idle. 
      signalIdle();
      
      // Warte bis einer der Tasks aus taskQueue oder delayQueue verfuegbar wird...  
      // Wenn stopRequested dann wird die Warteschleife verlassen.

      while (!stopRequested) {
        // The emptiness check and the wait share this monitor, so a notify on taskQueue between
        // them is not lost.
        synchronized (taskQueue) {
          // Task in taskQueue -> hole sich Ereignis.
          if (!taskQueue.isEmpty())
            break;
          
          // A non-positive value means a delayed task is already due, so there is no wait and
          // runDueTasks runs it.
          long msWait = delayQueue.peekTime() - System.currentTimeMillis();
          
          if (msWait > 0) {
            try {
              // Woken by notify from requestStop, terminate or clearQueue, or when the earliest
              // delayed task comes due.
              taskQueue.wait(msWait);
            } catch (InterruptedException e) {
              // ignoriert
            }
          }
        }
      
        // check for delayed runnables
        runDueTasks();
      }
      
    } while (!forceStop && (!stopRequested || !taskQueue.isEmpty()));
    //end of outer do-loop
    //now we can safely set the state to TERMINATED

    state = 4;
  }

  /**
   * Signalisiert wartenden Threads, dass die Task Queue abgearbeitet ist.
   */
  private void signalIdle() {
    // Set and notified under the idleFlags lock so awaitIdle callers see the change.
    synchronized (idleFlags) {
      idleFlags[0] = Boolean.TRUE;
      idleFlags.notifyAll();
    }
  }

  /* 
   * Task ausfuehren; RuntimeExceptions werden an handleError weitergegeben.
   */ 
  protected void runSafely(Runnable task) { 
    // Only RuntimeExceptions are routed to handleError; Errors propagate out of run.
    try {
      task.run();
    }
    catch (RuntimeException e) {
      handleError(e);
    }
  }

  protected boolean isStopped() {
    // 4 is set at the normal end of run, 8 by handleError before it rethrows.
    return state == 4 || state == 8;
  }

  protected boolean canEnqueue() {
    if (isStopped()) {
      log.error("Trying to enqueue to a stopped thread " + name + ".");
      return false;
    }
    // Enqueueing before start only warns; the task runs once the thread is running.
    if (state == 0) {
      log.warn("Enqueueing to a not yet started thread " + name + ".");
    }
    return true;
  }

  /**
   * Verfügbare DelayQueue Tasks ausführen.
   */
  protected void runDueTasks() {
    // Runs at most one due delayed task per call; callers call it repeatedly.
    if (delayQueue.peekTime() <= System.currentTimeMillis()) {
      runSafely((Runnable) delayQueue.dequeue());
    }
  }
  
  public void schedule(long delayMs, Runnable runnable) {
    // The key is compared with System.currentTimeMillis(), so callers pass an absolute time in ms,
    // not a delay.
    delayQueue.insert(delayMs, runnable);
  }

  /**
   * Wecke den Thread und signalisiere das Ende.
   * Alle Elemente der Task Queue werden vor dem Beenden
   * zuende abgearbeitet. Wartet, bis der Thread im Idle-Zustand ist.
   */
  void requestStop() {
    // Set before the notify so the woken loop sees it and leaves its wait.
    stopRequested = true;
    synchronized (taskQueue) {
      // A non-empty queue means the loop is not waiting, so no notify is needed.
      if (taskQueue.isEmpty())
        taskQueue.notify();
    }
    
    awaitIdle();
  }

  /**
   * Wartet bis der Thread im Idle-Zustand ist.
   */
  void awaitIdle() {
    synchronized (idleFlags) {
      // The timed wait re-checks isStopped, because reaching state 4 does not notify idleFlags.
      while (!isStopped() && !idleFlags[0]) {
        try {
          idleFlags.wait(1000);
        }
        catch (InterruptedException e) {
          log.errorException(e); 
        }
      }
    }
  }

  /**
   * Stoppt den Thread, ohne die verbleibenden Elemente
   * der Ereignisqueue abzuarbeiten.
   */
  void terminate() {
    if (!isStopped()) {
      stopRequested = true;
      // processQueue breaks after its next take and the outer loop exits, leaving queued tasks
      // unprocessed.
      forceStop = true;
      synchronized (taskQueue) {
        if (taskQueue.isEmpty())
          taskQueue.notify();
      }
    }
  }

  public void start() {
    state = 1;
    stopRequested = false;
    forceStop = false;
  }

  public void clearQueue() {
    synchronized (taskQueue) {
      taskQueue.clear();
      taskQueue.notify();
    }
  }

  private void handleError(RuntimeException e) {
    log.errorException(e);
    // With an errorSource outside debug builds the error is fired as an ExceptionEvent and the
    // loop continues; otherwise state 8 is set and the rethrow ends run.
    if (errorSource != null && !QnVersion.isDebugBuild())
      errorSource.fire(new ExceptionEvent(e));
    else {
      state = 8;
      throw e;
    }
  }
  
  /**
   * Arbeite Task Queue ab.
   */
  abstract void processQueue();

}
