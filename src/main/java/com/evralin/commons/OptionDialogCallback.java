/*
 * Every answer handler first dismisses the dialog and then resolves the queue entry by its id. The
 * checkbox variants pass the checkbox state as an extra argument. onDismiss calls runEntry only
 * while the handler still has a dialog, and dispatches the queue when runEntry returns true.
 */
package com.evralin.commons;

import com.evralin.commons.calls.QueueEntry;
import com.evralin.commons.calls.TaskQueue;

/**
 * Completes the queue entry with the user's answer. The first boolean argument of resolve
 * is true for positive and false for negative.
 */
final class OptionDialogCallback
  implements ConfirmDialogListener
{
   final DialogHandler dialogFragment;
    final TaskQueue manager;
    final QueueEntry request;

	OptionDialogCallback(DialogHandler paramDialogHandler, TaskQueue paramTaskQueue, QueueEntry paramQueueEntry) {
        dialogFragment = paramDialogHandler;
        manager = paramTaskQueue;
        request = paramQueueEntry;
    }

    @Override
    public void onNegativeClick()
    {
        dialogFragment.dismissDialog();
        manager.resolve(request.id, false);
    }

    @Override
    public void onCheckedChanged(boolean paramBoolean)
    {
        dialogFragment.dismissDialog();
        manager.resolve(request.id, false, paramBoolean);
    }

    @Override
    public void onDismiss() {
        if (dialogFragment.getDialog() != null && manager.runEntry(request.id)) {
            manager.dispatch();
        }
    }

    @Override
    public void onPositiveClick()
    {
        dialogFragment.dismissDialog();
        manager.resolve(request.id, true);
    }

    @Override
    public void onCheckedRestored(boolean paramBoolean)
    {
        dialogFragment.dismissDialog();
        manager.resolve(request.id, true, paramBoolean);
    }
}
