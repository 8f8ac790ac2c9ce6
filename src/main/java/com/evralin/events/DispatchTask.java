/*
 * Queued task that has the listener handle the event on whichever thread runs it.
 */
package com.evralin.events;

class DispatchTask implements Runnable {
  
  private final BaseEventListener owner;
  private final Event2 event;
  
  DispatchTask(BaseEventListener owner, Event2 event) {
    this.owner = owner;
    this.event = event;
  }
  
  public void run() {
    owner.dispatch(event);
  }

}
