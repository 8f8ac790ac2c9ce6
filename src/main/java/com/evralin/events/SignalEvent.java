package com.evralin.events;

/**
 * Generisches Ereignis. Keine Daten transportierend.
 */
public class SignalEvent extends Event2 {

  public void dispatch(Event e) {
    // Carries no data; listeners not implementing EventHandler do not receive it.
    if (e instanceof EventHandler)
      ((EventHandler)e).visitSignal(this);
  }

}
