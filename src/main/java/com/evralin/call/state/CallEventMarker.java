package com.evralin.call.state;

import com.evralin.events.Message;

/** marker interface for call related messages */
public interface CallEventMarker extends Message
{

}
