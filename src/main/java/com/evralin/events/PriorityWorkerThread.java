/*
 * Thread that runs tasks from a PriorityWorkerLoop with a given number of priority levels; every
 * immediate submit ends in enqueueWithPriority, which refuses work once the loop is stopped. Plain
 * submit uses the constructor's default priority and type, while submitLast and submitBackground
 * use the lowest level. Delayed tasks reach the loop's delay queue only from this thread.
 */
package com.evralin.events;

public class PriorityWorkerThread extends Thread implements TaskExecutor {

  private final PriorityWorkerLoop worker;
  
  private final int lowestPriority;
  
  private final int defaultPriority;
  
  private final int defaultType;

  static PriorityWorkerLoop getWorker(PriorityWorkerThread t) {
    return t.worker;
  }
    
  public PriorityWorkerThread (
      String name, int levels, int priority, int type)
  {
    super(name);    
    // levels is the number of levels, so the lowest priority index is levels - 1; with 4 levels,
    // submitLast enqueues at 3.
    lowestPriority = levels;
    worker = new PriorityWorkerLoop(name, lowestPriority);
    defaultPriority = priority;
    defaultType = type;
  }
  
  /** @see com.evralin.events.PriorityWorkerLoop#run() */
  public void run() {
    worker.run();
  }
  
  /**
   * @see com.evralin.events.PriorityWorkerLoop#terminate()
   */
  public void terminate() {
    worker.terminate();
  }
  
  public boolean enqueueWithPriority(int priority, Runnable task, int type) {
    // Checking the stopped state first returns false without the error that canEnqueue would log.
    return isStopped() ? false : worker.enqueue(priority, task, type);
  }
  
  /**
   * @see com.evralin.events.PriorityWorkerThread#enqueueWithPriority(int, java.lang.Runnable, int) 
   */
  public boolean submit(Runnable task) {
    return enqueueWithPriority(defaultPriority, task, defaultType);
  }
  
  public boolean submitLast(Runnable task) {
    return enqueueAtLevel(lowestPriority - 1, task);
  }
  
  /**
   * @see com.evralin.events.PriorityWorkerThread#enqueueWithPriority(int, java.lang.Runnable, int)
   */
  public boolean enqueueAtLevel(int priority, Runnable task) {
    return enqueueWithPriority(priority, task, defaultType);
  }
  
  public boolean submitDelayed(Runnable task, long delay) {
    if (isStopped())
      return false;
    // The delay becomes an absolute time here, so time spent waiting in the queue before
    // DelayedWorkerSubmit runs does not lengthen it.
    long time = System.currentTimeMillis() + delay;
    if (Thread.currentThread() == this) {
      worker.schedule(time, task);
      return true;
    }
    else return submit(new DelayedWorkerSubmit(this, time, task));
  }
  
  public void submitBackground(Runnable task) {
    // Same as submitLast, but the enqueue result is dropped.
    enqueueAtLevel(lowestPriority - 1, task);
  }
  
  /**
   * Entfernt alle eingereihten Tasks des angegebenen Typs.
   * @param type .
   * @return amount of removed items
   */
  public int removeByType(int type) {
    return worker.removeByType(type);
  }
  
  /** @see com.evralin.events.PriorityWorkerLoop#start() */
  public void start() {
    worker.start();
    super.start();
  }
  
  public boolean isStopped() {
    return worker.isStopped();
  }
    
}
