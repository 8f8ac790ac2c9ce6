/*
 * Adds no members to EventSource3; UserSession implements it.
 */
package com.evralin.session;

import com.evralin.events.EventSource3;

public interface UserSessionApi extends EventSource3 {
}
