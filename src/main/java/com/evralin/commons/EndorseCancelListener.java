package com.evralin.commons;

import android.app.Activity;
import android.view.View;

/**
 * Cancels the file transfer: hides the keyboard and finishes the activity.
 */
class EndorseCancelListener implements View.OnClickListener {
	
	/** The activity. */
	final EndorseFileTransferActivity activity;
	
	/**
     * Instantiates a new endorse cancel listener.
     *
     * @param activity the activity
     */
	EndorseCancelListener(
			final EndorseFileTransferActivity activity) {
		this.activity = activity;
	}
	
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override 
    public void onClick(View t) {
    	// Cancelling returns RESULT_CANCELED with no data to the caller.
    	activity.setResult(Activity.RESULT_CANCELED);
    	activity.hideKeyboard(activity.descriptionField);
        activity.finish();
    }
}
