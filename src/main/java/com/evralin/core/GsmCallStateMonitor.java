/*
 * Interface through which Event listeners are added to and removed from the feed of GSM call state
 * changes.
 */
package com.evralin.core;

import com.evralin.events.Event;

/**
 * Source of GSM call state events (ringing, entered, left) for the registered listeners.
 */
public interface GsmCallStateMonitor {

    /**
     * Sends the event for the current GSM call state, so a new listener starts in step.
     */
    void checkCurrentCallState();

    void addListener(Event listener);

    void removeListener(Event listener);
}
