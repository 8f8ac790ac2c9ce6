/*
 * Handles the positive button. If the dialog's checkbox exists and is visible (0 is View.VISIBLE),
 * its state is reported through onCheckedRestored; otherwise onPositiveClick is called.
 * OptionDialogCallback resolves both as a positive answer.
 */
package com.evralin.commons;

import android.content.DialogInterface;
import android.widget.CheckBox;

class OptionDialogPositiveListener
  implements DialogInterface.OnClickListener
{
    final CheckBoxDialog dialog;
    final ConfirmDialogListener callback;

	OptionDialogPositiveListener(CheckBoxDialog paramActionDialog, ConfirmDialogListener paramConfirmDialogListener) {
        dialog = paramActionDialog;
        callback = paramConfirmDialogListener;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        CheckBox localCheckBox = (CheckBox)dialog.findViewById(ViewIds.dialogCheckBox);
        if ((localCheckBox != null) && (localCheckBox.getVisibility() == 0)) {
            callback.onCheckedRestored(localCheckBox.isChecked());
        } else {
            callback.onPositiveClick();
        }
    }
}
