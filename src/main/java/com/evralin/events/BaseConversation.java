package com.evralin.events;

public abstract class BaseConversation extends EventSender implements EventSource3 {
  
  /**
   * Registriert das Ziel dieser Instanz als Listener bei der uebergebenen Quelle.
   * @param target Ereignisquelle
   */
  public void dispatchTo(EventSource target) {
    // Registers the listener returned by getTarget(), not this instance itself, with the given
    // source.
    target.addListener(getTarget());
  }
  
}
