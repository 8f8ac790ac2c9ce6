/*
 * Callbacks AbstractCallList sends after its base class refreshes, adds entries or changes one
 * entry.
 */
package com.evralin.commons.calls;

import com.evralin.conversation.event.CallRecordSink;
import com.evralin.conversation.event.EventGroup;

public interface CallListListener {
    
    void onEntryChanged(EventGroup logEntry);
    
    void onUpdate(CallRecordSink updates);
    
    void onReset();
}
