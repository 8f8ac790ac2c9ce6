/*
 * Thread that runs tasks one after another by forwarding run, stop, submit and clear calls to a
 * SerialWorkerLoop it owns.
 */
package com.evralin.events;

/**
 * Task Thread, der Tasks der Reihe nach abarbeitet.
 */
public class ConnectionParams extends Thread implements EventSource2 {
  
  private final SerialWorkerLoop loop;

  static SerialWorkerLoop getLoop(ConnectionParams tp) {
    return tp.loop;
  }

  public ConnectionParams(String name) {
    super(name);
    loop = new SerialWorkerLoop(name);
  }
  
  /**
   * @see com.evralin.events.SerialWorkerLoop#run()
   */
  public void run() {
    loop.run();
  }
  
  /**
   * @see com.evralin.events.SerialWorkerLoop#requestStop()
   */
  public void requestStop() {
    loop.requestStop();
  }
    
  /**
   * @see com.evralin.events.SerialWorkerLoop#enqueue(java.lang.Runnable)
   */
  public boolean submit(Runnable task) {
    return loop.enqueue(task);
  }
  
  public boolean submitDelayed(Runnable task, long delay) {
    // The delay becomes an absolute time now, so with a delay of 500 the task is due 500 ms after
    // this call, even if DelayedSubmit runs later.
    long time = System.currentTimeMillis() + delay;
    if (Thread.currentThread() == this) {
      loop.schedule(time, task);
      return true;
    }
    else return submit(new DelayedSubmit(this, time, task));
  }
  
  /** @see com.evralin.events.SerialWorkerLoop#start() */
  public void start() {    
    // The loop's state and stop flags are reset before the thread begins running the loop.
    loop.start();
    super.start();
  }

  public void clearQueue() {
    loop.clearQueue();
  }

  public boolean isStopped() {
    return loop.isStopped();
  }

}
