package com.evralin.commons.calls;

import com.evralin.core.history.CallRecordSink;
import com.evralin.core.history.LogEntry;

/**
 * Told when a call log entry changes, when updates arrive, or when the log is reset.
 */
public interface CallListListener {
    
    void onEntryChanged(LogEntry logEntry);
    
    void onUpdate(CallRecordSink updates);
    
    void onReset();
}
