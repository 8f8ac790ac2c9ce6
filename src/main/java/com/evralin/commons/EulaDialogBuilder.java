/*
 * Sets up a EULA dialog as an untitled, non-cancelable window using the shared alert layout and
 * the dialog's activity.
 */
package com.evralin.commons;

import android.view.Window;

class EulaDialogBuilder extends BaseDialogBuilder {

	public EulaDialogBuilder(
			final EulaDialog dialog) {
		super();
		this.activity = dialog.activity;
		this.dialog = dialog;
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(LayoutResources.alert_dialog);
        this.dialog.setCancelable(false);		
	}


}
