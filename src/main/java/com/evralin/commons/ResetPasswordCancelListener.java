package com.evralin.commons;

import android.content.DialogInterface;

/**
 * Passes the cancel button on to the callbacks.
 */
class ResetPasswordCancelListener implements DialogInterface.OnClickListener {
	
	final ResetPasswordDialog dialog;
	final ResetPasswordCallbacks callback;
	/**
	 * Instantiates a new reset password cancel listener.
	 *
	 * @param dialog the dialog
	 * @param callback the callback
	 */
	ResetPasswordCancelListener(ResetPasswordDialog dialog, ResetPasswordCallbacks callback) {
		this.dialog = dialog;
		this.callback = callback;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Only the callback acts here; it drops the handler's reference and answers the queue with
		// false.
		this.callback.onCancel();
	}

}
