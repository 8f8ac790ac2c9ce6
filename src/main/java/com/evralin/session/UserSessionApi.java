package com.evralin.session;

import com.evralin.events.EventApi;

/**
 * Event API surface of a user session.
 */
public interface UserSessionApi extends EventApi {
}
