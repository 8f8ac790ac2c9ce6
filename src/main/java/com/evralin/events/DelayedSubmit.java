/*
 * Task that, once run, puts the wrapped task into the owner's delay queue at the given absolute
 * time.
 */
package com.evralin.events;

class DelayedSubmit implements Runnable {

  private final ConnectionParams owner;
  private final long time;
  private final Runnable task;
  
  DelayedSubmit(ConnectionParams owner, long time, Runnable task) {
    this.owner = owner;
    this.time = time;
    this.task = task;
  }
  
  public void run() {
    ConnectionParams.getLoop(owner).schedule(time, task);
  }

}
