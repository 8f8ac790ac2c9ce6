package com.evralin.commons;

import android.content.DialogInterface;

/**
 * Passes the dismissal of the EULA dialog on to the listener.
 */
class EulaDismissListener implements DialogInterface.OnDismissListener {
	
	/** The Dialog instance. */
	final EulaDialog dialog;
	
	/** The listener. */
	final EulaListener listener;
	
	/**
	 * Instantiates a new eula dismiss listener.
	 *
	 * @param dialog the EulaDialog instance.
	 * @param listener the EulaListener instance.
	 */
	EulaDismissListener(EulaDialog dialog, EulaListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}	


	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
	 */
    @Override
	public void onDismiss(DialogInterface dialog) {
    	// This is also called after accept and decline, which dismiss the dialog.
    	this.listener.onDismiss(); 
    }
}
