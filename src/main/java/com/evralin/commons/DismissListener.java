/*
 * Dismiss listener that ties a LicenceDialog to its queued request: on dismiss it calls the task
 * queue's removeAndDispatch with the request id.
 */
package com.evralin.commons;

import android.content.DialogInterface;

import com.evralin.commons.calls.QueueEntry;
import com.evralin.commons.calls.TaskQueue;

class DismissListener implements DialogInterface.OnDismissListener {
    final LicenceDialog dialog;
    final DialogHandler fragment;
    final TaskQueue callback;
    final QueueEntry request;

    DismissListener(LicenceDialog dialog, DialogHandler fragment, TaskQueue callback,
            QueueEntry request) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // remove from queue only while the fragment still holds a dialog
        if(fragment.getDialog() != null ) { 
            callback.removeAndDispatch(request.id);
        }
    }
}
