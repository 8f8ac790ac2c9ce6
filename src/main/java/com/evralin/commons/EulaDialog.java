package com.evralin.commons;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evralin.commons.calls.QueueEntry;
import com.evralin.commons.calls.TaskQueue;
import com.evralin.utils.QnVersion;

/**
 * Dialog for accepting the EULA, with accept, cancel and a button that opens the licence text.
 */
public class EulaDialog extends BaseDialog {

    Activity activity;
    
    private EulaDialog(Activity a) {
        super(a);
        this.activity = a;
    }

    /**
     * Set dialog look and buttons. 
     * 
     * @param listener the listener
     */
    private EulaDialog buildEula(final EulaListener listener) {
    	// The title is the application name followed by " v" and the version name.
    	String header = activity.getString(StringResourceIds.applicationName) + " v" + QnVersion.getInstance().getVersion();
    	LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE); 
        View layout = inflater.inflate(LayoutResources.eula_activity, 
                (ViewGroup) activity.findViewById(ViewIds.content), false);
        EulaDialogBuilder dialog = new EulaDialogBuilder(this);
         
        // the EULA button closes this dialog and opens the full licence text
        layout.findViewById(ViewIds.eulaButton).setOnClickListener(
                new EulaAcceptListener(this,listener));

        dialog.setTitle(header)
            .setView(layout)
            .setPositiveButton(StringResourceIds.acceptEula, new EulaAgreeListener(this, listener))
            .setButton(StringResourceIds.cancel, new EulaDeclineListener(this, listener))
            .setOnDismissListener(new EulaDismissListener(this, listener)
        );

        dialog.show();
        initDialog();        
        return this;
    }
    
    /**
     * Opens the eula dialog.
     * Sets up callback objects and populates and opens the dialog with buttons and registers callbacks.
     * 
     * @param a the activity
     * @param queue the task queue
     * @param item the queue entry of the dialog
     * @param handler the dialog handler
     * @return the eula dialog instance
     */
    public static EulaDialog create(
    		Activity a,
            TaskQueue queue, 
            QueueEntry item, 
            DialogHandler handler) {
    	// The callback has the activity so that it can start the licences activity.
    	final EulaCallback cb = new EulaCallback(handler, queue, item, a);
        return (new EulaDialog(a)).buildEula(cb);
    }
}
