package com.evralin.commons;

import android.view.View;

/**
 * Closes the EULA dialog and lets the listener show the licence.
 */
class EulaAcceptListener implements View.OnClickListener {
	
	/** The dialog. */
	final EulaDialog dialog;
	
	/** The listener. */
	final EulaListener listener;
	
	/**
	 * Instantiates a new eula accept listener.
	 *
	 * @param dialog the dialog
	 * @param listener the listener
	 */
	EulaAcceptListener (EulaDialog dialog, EulaListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override 
    public void onClick(View view) {
		// The dismiss listener is removed first so that onDismiss does not dispatch the queue
		// while the licence is shown.
		this.dialog.setOnDismissListener(null);
		this.dialog.dismiss();
        this.listener.onViewLicence();
    }

}
