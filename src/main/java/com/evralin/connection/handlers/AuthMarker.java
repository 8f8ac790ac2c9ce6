/*
 * Marker interface that adds no members to EventSource3.
 */
package com.evralin.connection.handlers;

import com.evralin.events.EventSource3;

public interface AuthMarker extends EventSource3 {
}
