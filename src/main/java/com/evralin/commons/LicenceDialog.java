/*
 * Indeterminate progress dialog with an empty title that shows a queued request's payload as its
 * message. create makes it cancellable only when the request carries a callback, and cancelling
 * then dismisses the handler's dialog and stops the entry. A DismissListener is always attached,
 * which passes the request id back to the queue on dismiss.
 */
package com.evralin.commons;

import android.app.Activity;
import android.app.ProgressDialog;

import com.evralin.commons.calls.QueueEntry;
import com.evralin.commons.calls.TaskQueue;

public class LicenceDialog extends ProgressDialog {
    private LicenceDialog(Activity activity, TaskQueue taskQueue, DialogHandler fragment, QueueEntry currentRequest, String message,
            Runnable action) {
        super(activity);
        if (action != null) {
            setOnCancelListener(new CancelListener(this, action));
        } else {
            // Without an action, the back key and outside touches cannot cancel the dialog; it
            // closes only by dismissal.
            setCancelable(false);
        }
        setOnDismissListener(new DismissListener(this, fragment, taskQueue, currentRequest));
        setTitle("");
        setMessage(message);
        setIndeterminate(true);
    }

    public static LicenceDialog create(Activity activity, TaskQueue taskQueue, QueueEntry currentRequest,
            DialogHandler fragment) {
        Runnable action = null;
        if (currentRequest.callback != null) {
            action = new ActionRunnable(fragment, taskQueue, currentRequest);
        }
        // The payload must be a String; any other type makes the cast throw ClassCastException.
        String message = (String)currentRequest.payload;
        return new LicenceDialog(activity, taskQueue, fragment, currentRequest, message, action);
    }

    public void updateMessage(QueueEntry currentRequest) {
        // The same cast rule applies; this lets a dialog already on screen show a changed payload
        // without being recreated.
        setMessage((String)currentRequest.payload);
    }
}
