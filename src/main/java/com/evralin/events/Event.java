package com.evralin.events;

/**
 * Listener fuer Ereignisse (Interface).
 */
public interface Event {
    
    /**
     * Ereignis empfangen.
     * @param e Ereignis
     * @return false, wenn das Ereignis nicht angenommen werden konnte.
     */
    boolean visitProcessingStarted(Event2 e);
}
