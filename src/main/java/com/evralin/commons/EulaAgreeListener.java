package com.evralin.commons;

import android.content.DialogInterface;

/**
 * Passes the accept button of the EULA dialog on to the listener.
 */
class EulaAgreeListener implements DialogInterface.OnClickListener {
	
	/** The dialog. */
	final EulaDialog dialog;
	
	/** The listener. */
	final EulaListener listener;
	
	/**
	 * Instantiates a new eula agree listener.
	 *
	 * @param dialog the dialog
	 * @param listener the listener
	 */
	EulaAgreeListener(final EulaDialog dialog, final EulaListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}
	
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
    @Override
	public void onClick(final DialogInterface dialog, final int which) {
    	// The callback drops the handler's reference and answers the queue with true.
    	this.listener.onAccept();
    }
}
