/*
 * Shows one dialog at a time for the task queue's current entry and keeps it in step with the
 * activity lifecycle. onStart registers this handler with the queue and calls dispatch, and onStop
 * unregisters it. onShowToolbar closes any earlier dialog and builds a new one chosen by the
 * entry's kind. The dialog is held only through a weak reference, and dismissDialog empties it so
 * callbacks can tell that no dialog is current. onResume saves the dialog's state in the entry's
 * extra field, and onStart gives that state back to a dialog that still exists.
 */
package com.evralin.commons;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.evralin.android.ui.ActivityLifecycleHelper;
import com.evralin.commons.calls.AppComponent;
import com.evralin.commons.calls.QueueEntry;
import com.evralin.commons.calls.TaskQueue;
import com.evralin.commons.calls.ToolbarListener;
import com.evralin.utils.logger.Logger;

import java.lang.ref.WeakReference;

/**
 * Can receive a focus event from the toolbar when the user moves to a new view.
 * Use to display dialogs on top of views.
 * - EULA
 * - License Agreement
 * - Set passwords
 *
 * Should receive activity lifecycle events. Call onStart and onStop when
 * respective events are seen.
 */
public class DialogHandler extends ActivityLifecycleHelper implements ToolbarListener {
    private static final Logger LOG = Logger.getClassLogger(DialogHandler.class);

    private TaskQueue model;
    /**
     * Starts empty, so getDialog returns null until a dialog is shown.
     */
    private WeakReference dialogRef=new WeakReference(null);
    private AppComponent presenter;

    public DialogHandler(Activity activity, final AppComponent presenter) {
        super(activity);
        this.presenter = presenter;
        this.model = presenter.getMessenger();
    }


    @Override
    public void onStart() {
        // setToolbar runs before dispatch, so this handler is registered when the queue
        // dispatches.
        this.model.setToolbar(this);
        this.model.dispatch();
        Dialog d = (Dialog) dialogRef.get();
        // State is restored only if a dialog is still referenced, and the Bundle is the one
        // onResume stored on the entry.
        if(d != null){
            QueueEntry item = this.model.getCurrent();
            if(item.extra != null)
                d.onRestoreInstanceState((Bundle) item.extra );
        }
    }

    @Override
    public void onStop() {
        this.model.clearToolbar(this);
    }

    @Override
    public void onDestroy() {
        Dialog d = (Dialog) dialogRef.get();
        if(d != null){
            // The window is dismissed first and the reference is cleared after.
            d.dismiss();
            this.dismissDialog();
        }
    }

    @Override
    public void onShowToolbar() {
        // Close old dialog - unlink from window etc
        Dialog old = (Dialog) dialogRef.get();
        if(old != null){
           // The dismiss listener is removed first, so closing the old dialog here does not fire
           // its dismiss callback.
           old.setOnDismissListener(null);
           old.dismiss();
           dialogRef.clear();
        }
        
        // Nothing is shown while the activity is finishing, and nothing is shown when the queue
        // has no current entry.
        if (!this.activity.isFinishing()) {         
            QueueEntry entry = this.model.getCurrent(); 
            if(entry == null)
                return;
            // only entries of priority 90 or more are shown while the presenter reports true
            if (presenter.isScreenLocked() && entry.priority < 90) {
                return;
            }
            Dialog dialog = null;
            // Each case builds its dialog, keeps a weak reference to it and shows it; an unknown
            // kind leaves no dialog referenced.
            switch(entry.kind) {
                case 4: // License Agreement
                    dialog = LicenceDialog.create(
                    		activity, 
                    		this.model, 
                    		entry, 
                    		this);
                    dialogRef = new WeakReference(dialog);
                    dialog.show();
                    break;
                case 5: // generic action
                    dialog = ActionDialog.newInstance(activity, this.model, entry, this);
                    dialogRef = new WeakReference(dialog);
                    dialog.show();
                    break;
                case 2: // EULA
                    dialog = EulaDialog.create(
                    		activity, 
                    		this.model, 
                    		entry, 
                    		this);
                    dialogRef = new WeakReference(dialog); 
                    dialog.show();
                    break;
                case 3: // set password
                    dialog = ResetPasswordDialog.create(
                    		activity, 
                    		this.model, 
                    		entry, 
                    		this);
                    dialogRef = new WeakReference(dialog);
                    dialog.show();
                    break;
                 case 1: // checkbox dialog
                    dialog = CheckBoxDialog.create(activity, this.model, entry, this);
                    dialogRef = new WeakReference(dialog);
                    dialog.show();
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Replaces the reference instead of dismissing anything, and callbacks call this before they
     * report to the queue.
     */
    public void dismissDialog(){
    	dialogRef = new WeakReference(null);
    }
    
    public Dialog getDialog(){
    	return (Dialog) dialogRef.get();
    }
    
    @Override
    public void onResume() {
    	Dialog d = (Dialog) dialogRef.get();
    	if (d == null) {
    		return;
    	}
        QueueEntry item = this.model.getCurrent();
        if(item == null){
        	LOG.debug("DialogHandler.onSaveInstanceState called but no dialog in model");
        	return;
        }
        // The Bundle is kept on the queue entry, which outlives this dialog, and onStart passes it
        // back through onRestoreInstanceState.
        item.extra = d.onSaveInstanceState(); // save any checks etc.
    }
	@Override
	public void onHideToolbar() {
		Dialog dialog = getDialog();
		QueueEntry item = this.model.getCurrent(); 
		// Only a licence dialog reacts, and its message is refreshed from the current entry.
		if (dialog != null && dialog instanceof LicenceDialog) {
			LicenceDialog d = (LicenceDialog)dialog;
			d.updateMessage(item);
		}
	}
 }
