package com.evralin.commons;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.evralin.strings.LocalizedStrings;

/**
 * Returns the file and its description to the caller, if the description
 * is not too long.
 */
class EndorseSendListener implements View.OnClickListener {
	
	/** The activity. */
	final EndorseFileTransferActivity activity;
	
	/**
     * Instantiates a new endorse send listener.
     *
     * @param activity the activity
     */
	EndorseSendListener(
			final EndorseFileTransferActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override 
    public void onClick(View t) {
        // verify length
        if(activity.descriptionField.getText().length() > activity.maxDescriptionLength) {
            String m = LocalizedStrings.formatChatTooLong(
                String.valueOf(activity.maxDescriptionLength)
            );
            activity.contactManager.showMessage(m);
        } else {
            // build result and send
            activity.fileIntent.setData(Uri.parse(activity.filePath));
            // The caller reads the description from this extra key and the file from the intent
            // data.
            activity.fileIntent.putExtra(
                "FILE_TRANSFER_FILE_DESCRIPTION",
                activity.descriptionField.getText().toString()
            );
            // The keyboard is hidden before finishing so it does not remain over the caller.
            activity.setResult(Activity.RESULT_OK, activity.fileIntent);
            activity.hideKeyboard(activity.descriptionField);
            activity.finish();
        }
    }
}
