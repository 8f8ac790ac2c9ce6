package com.evralin.commons;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Opens the file to be transferred: images and videos directly,
 * anything else through a chooser.
 */
class EndorseViewFileListener implements View.OnClickListener {
	
	/** The activity. */
	final EndorseFileTransferActivity activity;
	
	/**
     * Instantiates a new endorse view file listener.
     *
     * @param activity the activity
     */
	EndorseViewFileListener(
			final EndorseFileTransferActivity activity) {
		this.activity = activity;
	}
	
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override 
    public void onClick(View t) {
        final File file = new File(activity.filePath);
        final String mime = activity.getMimeType(file);
        // Images and videos are opened directly only if a URI could be made; if not, and for all
        // other types, a chooser is used.
        if(mime.startsWith("image") || mime.startsWith("video")) {
            final Uri uri = activity.findMediaUri(file, mime);
            if(uri != null) {          
                Intent fileAction = new Intent(Intent.ACTION_VIEW);
                fileAction.setDataAndType(uri, mime);			
                activity.startActivity(fileAction);
            } else {
            	activity.openFile(file, mime);
            }
        } else {
        	activity.openFile(file, mime);
        }             
    }

}
