/*
 * Event carrying an error text; dispatch calls visitError only on listeners implementing
 * EventHandler and ignores all others.
 */
package com.evralin.events;

public class ErrorEvent extends Event2 {

  private String errorString;

  public ErrorEvent(String errorString) {
    this.errorString = errorString;
  }

  public void dispatch(Event e) {
    if (e instanceof EventHandler)
      ((EventHandler)e).visitError(this);
  }

  public String getErrorString() {
    return errorString;
  }

}
