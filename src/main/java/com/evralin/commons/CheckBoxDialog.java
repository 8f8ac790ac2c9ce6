/*
 * Shows a confirm dialog described by the DecisionDialogRequest payload of a queue entry, with an
 * optional negative button and an optional checkbox. Button and dismiss events go through small
 * listener classes to an OptionDialogCallback. That callback dismisses the dialog and resolves the
 * entry in the TaskQueue by its id.
 */
package com.evralin.commons;

import android.app.Activity;

import com.evralin.commons.calls.QueueEntry;
import com.evralin.commons.calls.TaskQueue;
import com.evralin.connection.handlers.DecisionDialogRequest;

public class CheckBoxDialog
  extends BaseDialog
{
    Activity activity;

    private CheckBoxDialog(Activity paramActivity)
    {
        super(paramActivity);
        activity = paramActivity;
    }
    private CheckBoxDialog buildDialog(DecisionDialogRequest paramDecisionDialogRequest, ConfirmDialogListener paramConfirmDialogListener)
    {
        CheckBoxDialogBuilder localCheckBoxDialogBuilder = new CheckBoxDialogBuilder(this);
        localCheckBoxDialogBuilder.setTitle(paramDecisionDialogRequest.title).setMessage(paramDecisionDialogRequest.message).setPositiveButton(paramDecisionDialogRequest.positiveLabel, new OptionDialogPositiveListener(this, paramConfirmDialogListener)).setOnDismissListener(new OptionDialogDismissListener(this, paramConfirmDialogListener));
        // A negative button is added only when the request supplies a label; otherwise only the
        // positive button is shown.
        if (paramDecisionDialogRequest.negativeLabel != null) {
            localCheckBoxDialogBuilder.setNegativeButton(paramDecisionDialogRequest.negativeLabel, new OptionDialogNegativeListener(this, paramConfirmDialogListener));
        }
        // The checkbox label and initial state are set only when options is present.
        if (paramDecisionDialogRequest.options != null) {
            localCheckBoxDialogBuilder.setCheckBoxText(paramDecisionDialogRequest.options.getLabel());
            localCheckBoxDialogBuilder.setCheckBoxChecked(paramDecisionDialogRequest.options.isChecked());
        }
        localCheckBoxDialogBuilder.show();
        initDialog();
        return this;
    }

    public static CheckBoxDialog create(Activity paramActivity, TaskQueue paramTaskQueue, QueueEntry paramQueueEntry, DialogHandler paramDialogHandler)
    {
        OptionDialogCallback localOptionDialogCallback = new OptionDialogCallback(paramDialogHandler, paramTaskQueue, paramQueueEntry);
        // The payload must be a DecisionDialogRequest; any other type fails the cast with
        // ClassCastException.
        return new CheckBoxDialog(paramActivity).buildDialog((DecisionDialogRequest)paramQueueEntry.payload, localOptionDialogCallback);
    }
}
