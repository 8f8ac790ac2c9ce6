package com.evralin.commons.calls;

/**
 * Told when call activities are added or removed, or when all calls end.
 */
public interface CallActivityListener {

    void onCallAdded(CallActivity activity);

    void onCallRemoved(CallActivity activity);

    void onAllCallsEnded();

    void onCallsCleared();
}
