package com.evralin.commons;

import android.content.DialogInterface;

/**
 * Passes the decline button of the EULA dialog on to the listener.
 */
class EulaDeclineListener implements DialogInterface.OnClickListener {
	
	/** The dialog. */
	final EulaDialog dialog;
	
	/** The listener. */
	final EulaListener listener;
	
	/**
	 * Instantiates a new eula decline listener.
	 *
	 * @param dialog the dialog
	 * @param listener the listener
	 */
	EulaDeclineListener(EulaDialog dialog, EulaListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}	
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
    @Override
	public void onClick(
	        final DialogInterface dialog, 
	        final int which) {
		// The callback drops the handler's reference and answers the queue with false.
		this.listener.onDecline();
    }
}
