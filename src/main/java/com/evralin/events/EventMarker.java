package com.evralin.events;

/*
 * Marker interface for event types.
 */
public interface EventMarker {

}
