/*
 * Cancel action for a queued dialog request: when run, it dismisses the handler's dialog and then
 * stops the queue entry that has the request's id.
 */
package com.evralin.commons;

import com.evralin.commons.calls.QueueEntry;
import com.evralin.commons.calls.TaskQueue;

final class ActionRunnable implements Runnable {
    final DialogHandler fragment;
    final TaskQueue callback;
    final QueueEntry request;

    ActionRunnable(DialogHandler fragment, TaskQueue callback,
            QueueEntry request) {
        this.fragment = fragment;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        fragment.dismissDialog();
        callback.stopEntry(request.id);
    }
}
