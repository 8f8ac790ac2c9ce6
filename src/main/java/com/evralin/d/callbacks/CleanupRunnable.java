/*
 * Delayed task that force-completes a request if its UUID is still in the TimeoutManager's active
 * set when it runs.
 */
package com.evralin.d.callbacks;

import com.evralin.utils.QnUuid;

class CleanupRunnable implements Runnable {
    @Override
    public void run() {
        // A request already completed or removed is no longer active, so a late run does nothing.
        if (TimeoutManager.getActiveUuids(manager).contains(requestUuid)) {
            manager.complete(requestUuid);
        }
    }

    CleanupRunnable(TimeoutManager timeoutManager, QnUuid qnUuid) {
        manager = timeoutManager;
        requestUuid = qnUuid;
    }

    private final TimeoutManager manager;
    private final QnUuid requestUuid;
}
