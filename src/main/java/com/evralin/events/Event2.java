package com.evralin.events;

import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.MessageException;

/**
 * Ereignis, das ein EventSender an seine Listener weitergibt.
 * Der Listener (BaseObserver) ruft dispatch mit sich selbst auf.
 */
public abstract class Event2 {

  /**
   * Uebergibt das Ereignis an den Listener: Unterklassen rufen dessen passende
   * visit-Methode auf, wenn er den erwarteten Visitor-Typ implementiert.
   * @param listener Empfaenger
   */
  public abstract void dispatch(Event listener) throws MalformedMsisdnException, MessageException;

}
