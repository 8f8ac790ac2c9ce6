/*
 * Delayed task, scheduled by TimeoutManager.trackTimeout, that runs a timeout action and then
 * completes the request, but only while its UUID is still in the timed set.
 */
package com.evralin.d.callbacks;

import com.evralin.utils.QnUuid;

class ExpiryRunnable implements Runnable {
    @Override
    public void run() {
        if (TimeoutManager.getTimedUuids(manager).contains(requestUuid)) {
            // The action runs before complete, and complete removes the UUID from the timed set.
            action.run();
            manager.complete(requestUuid);
        }
    }

    ExpiryRunnable(TimeoutManager timeoutManager, QnUuid qnUuid, Runnable runnable) {
        manager = timeoutManager;
        requestUuid = qnUuid;
        action = runnable;
    }

    private final TimeoutManager manager;
    private final QnUuid requestUuid;
    private final Runnable action;
}
