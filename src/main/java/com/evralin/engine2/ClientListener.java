/*
 * Event source that also receives an update callback with no arguments.
 */
package com.evralin.engine2;

import com.evralin.events.EventSource;

public interface ClientListener extends EventSource {
    
    public void onUpdate();

}
