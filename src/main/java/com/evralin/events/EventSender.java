package com.evralin.events;

import com.evralin.utils.WeakVector;
import java.util.Enumeration;

/**
 * Klasse für Ereignisquellen.
 * Sie verwaltet einen Satz von Listenern und leitet
 * an diese das uebergebene Ereignis weiter.
 */
public class EventSender implements EventSource {
  
  /**
   * fire, contains and listeners() all enumerate this vector.
   */
  private final WeakVector listeners = new WeakVector();
    
  /** 
   * Neuen Empfänger registrieren.
   * @param listener Empfänger
   * @see com.evralin.events.EventSource#addListener(com.evralin.events.Event)
   */
  public void addListener(Event listener) {
    listeners.addElement(listener);
  }
  
  public void removeListener(Event listener) {
    listeners.removeElement(listener);
  }
  
  public void fire(Event2 e) {
    // Listeners run on the caller's thread; their return values are ignored, and an exception from
    // one stops delivery to the rest.
    for (Enumeration en = listeners.elements(); en.hasMoreElements(); )
      ((Event)en.nextElement()).visitProcessingStarted(e);
   }

  /**
   * Prueft, ob der Listener registriert ist.
   * @param l Listener
   * @return true, wenn registriert.
   */
  public boolean contains(Event l) {
    for (Enumeration en = listeners.elements(); en.hasMoreElements();)
      if (en.nextElement() == l)
        return true;
    return false;
  }

  /**
   * Liefert die registrierten Listener.
   * @return Aufzaehlung der Listener
   */
  protected Enumeration listeners() {
    return listeners.elements();
  }

}
