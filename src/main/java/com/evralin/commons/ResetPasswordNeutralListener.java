package com.evralin.commons;

import android.content.DialogInterface;

/**
 * Passes the skip button, added only for type 5, on to the callbacks.
 */
class ResetPasswordNeutralListener implements DialogInterface.OnClickListener {
	
	final ResetPasswordDialog dialog;
	final ResetPasswordCallbacks callback;
	/**
	 * Instantiates a new reset password neutral listener.
	 *
	 * @param dialog the dialog
	 * @param callback the callback
	 */
	ResetPasswordNeutralListener(ResetPasswordDialog dialog, ResetPasswordCallbacks callback) {
		this.dialog = dialog;
		this.callback = callback;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The callback drops the handler's reference and reports the neutral choice to the queue.
		this.callback.onNeutral();
	}

}
