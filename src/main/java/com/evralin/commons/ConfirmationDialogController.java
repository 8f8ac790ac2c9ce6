/*
 * Configures an ActionDialog as a title-less alert (feature 1 is Window.FEATURE_NO_TITLE) with its
 * checkbox hidden (8 is View.GONE) and made non-cancelable.
 */
package com.evralin.commons;

public class ConfirmationDialogController
  extends BaseDialogBuilder
{
    public ConfirmationDialogController(ActionDialog paramActionDialog)
    {
        activity = paramActionDialog.activity;
        dialog = paramActionDialog;
        dialog.requestWindowFeature(1);
        dialog.setContentView(LayoutResources.alert_dialog);
        this.dialog.findViewById(ViewIds.dialogCheckBox).setVisibility(8);
        dialog.setCancelable(false);
    }
}
