/*
 * Task that, once run, puts the wrapped task into the owning PriorityWorkerThread's delay queue at
 * the given absolute time.
 */
package com.evralin.events;

class DelayedWorkerSubmit implements Runnable {

  private final PriorityWorkerThread owner;
  private final long time;
  private final Runnable task;
  
  DelayedWorkerSubmit(PriorityWorkerThread owner, long time, Runnable task) {
    this.owner = owner;
    this.time = time;
    this.task = task;
  }
  
  public void run() {
    PriorityWorkerThread.getWorker(owner).schedule(time, task);
  }
}
