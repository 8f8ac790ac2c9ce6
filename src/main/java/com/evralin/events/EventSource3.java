/*
 * Combines Dispatchable and EventSource with no members of its own.
 */
package com.evralin.events;

public interface EventSource3 extends Dispatchable, EventSource {

}
