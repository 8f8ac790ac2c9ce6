/*
 * Passes the dialog's dismiss event on to the ConfirmDialogListener's onDismiss.
 */
package com.evralin.commons;

import android.content.DialogInterface;

class OptionDialogDismissListener
  implements DialogInterface.OnDismissListener
{
    final CheckBoxDialog dialog;
    final ConfirmDialogListener callback;

	OptionDialogDismissListener(CheckBoxDialog paramActionDialog, ConfirmDialogListener paramConfirmDialogListener) {
        dialog = paramActionDialog;
        callback = paramConfirmDialogListener;
    }

    @Override
    public void onDismiss(DialogInterface paramDialogInterface)
    {
        callback.onDismiss();
    }
}
