/*
 * Event source where listeners can be added and removed.
 */
package com.evralin.events;

public interface EventSource {

    void addListener(Event listener);
    
    void removeListener(Event listener);
}
