/*
 * Wraps the current entry of a TaskQueue in a dialog. newInstance reads that entry's result
 * handler and payload and passes the payload to the handler through onResult, then initialises the
 * dialog. The handler also owns the saved state: it supplies the Bundle on save and gets it back
 * on restore. closeGroup removes the request from the queue by its id and dispatches.
 */
package com.evralin.commons;

import android.app.Activity;
import android.os.Bundle;

import com.evralin.commons.calls.QueueEntry;
import com.evralin.commons.calls.ResultHandler;
import com.evralin.commons.calls.TaskQueue;

public class ActionDialog
  extends BaseDialog
{
    Activity activity;
    private ResultHandler callback;
    private TaskQueue manager;
    private QueueEntry request;

    private ActionDialog(Activity paramActivity, ResultHandler callback, TaskQueue manager, QueueEntry request) {
        super(paramActivity);
        activity = paramActivity;
        this.callback = callback;
        this.manager = manager;
        this.request = request;
    }

    private ActionDialog attachResult(Object paramObject)
    {
        if (callback != null) {
            callback.onResult(this, paramObject);
        }
        initDialog();
        return this;
    }


    public static ActionDialog newInstance(Activity activity, TaskQueue taskQueue, QueueEntry request, DialogHandler dialog)
    {
        // The handler and payload come from the queue's current entry, not from the request
        // argument. The request is kept only for its id, which closeGroup uses.
        QueueEntry task = taskQueue.getCurrent();
        ActionDialog ret = new ActionDialog(activity, task.resultHandler, taskQueue, request).attachResult(task.payload);
        return ret;
    }

    @Override
    public Bundle onSaveInstanceState()
    {
        // With no handler, null is returned and nothing is saved.
        return callback != null ? (Bundle)callback.getResult() : null;
    }

    @Override
    public void onRestoreInstanceState(Bundle paramBundle)
    {
        super.onRestoreInstanceState(paramBundle);
        // The superclass restores first, then the handler receives the same Bundle it produced in
        // onSaveInstanceState.
        if (callback != null) {
            callback.setResult(paramBundle);
        }
    }

    public Activity getActivity()
    {
        return activity;
    }

    public void closeGroup() {
        manager.removeAndDispatch(this.request.id);
    }
}
