/*
 * Sets up a password dialog as an untitled, non-cancelable window using the shared alert layout.
 */
package com.evralin.commons;

import android.view.Window;

class ResetPasswordDialogBuilder extends BaseDialogBuilder {

	public ResetPasswordDialogBuilder(
			final ResetPasswordDialog dialog) {
		super();
		this.activity = dialog.activity;
		this.dialog = dialog;
		// The no-title feature is requested before setContentView, as Android requires.
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(LayoutResources.alert_dialog);
        this.dialog.setCancelable(false);		
	}


}
