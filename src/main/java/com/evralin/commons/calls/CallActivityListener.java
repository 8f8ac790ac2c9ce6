/*
 * CallController notifies these listeners as active calls are added, removed or cleared.
 */
package com.evralin.commons.calls;

public interface CallActivityListener {

    void onCallAdded(ActiveCall activity);

    void onCallRemoved(ActiveCall activity);

    void onAllCallsEnded();

    void onCallsCleared();
}
