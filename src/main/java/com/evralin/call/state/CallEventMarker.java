package com.evralin.call.state;

import com.evralin.events.EventSource3;

/** marker interface for call related messages */
public interface CallEventMarker extends EventSource3
{

}
