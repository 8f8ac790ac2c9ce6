/*
 * Turns EULA dialog events into task-queue calls for one entry. Accept and decline clear the
 * handler's dialog and resolve the entry as true or false. Viewing the licence clears it, calls
 * removeAndDispatch and opens LicencesActivity with the EULA licence URI.
 */
package com.evralin.commons;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evralin.commons.calls.QueueEntry;
import com.evralin.commons.calls.TaskQueue;

final class EulaCallback implements EulaListener {
    final DialogHandler handler;
    final TaskQueue model;
    final QueueEntry state;
    final Activity activity;
    
    EulaCallback(
    		DialogHandler h, 
    		TaskQueue m, 
    		QueueEntry e, 
    		Activity a){
        this.handler=h;
        this.model=m;
        this.state=e;
        this.activity=a;
    }
    
	
	@Override
	public void onDecline() {
		this.handler.dismissDialog();
		model.resolve(state.id, false);
	}

	@Override
	public void onDismiss() {
		// only dispatch the next task while the handler still holds a dialog
	   if(this.handler.getDialog()!= null){
			// The button callbacks clear the dialog first, so a dismissal after them skips this
			// block, and dispatch runs only when runEntry returns true.
			if(this.model.runEntry(this.state.id)) {
				this.model.dispatch();
			}
	   }
	}
	
	@Override
	public void onAccept() {		
		this.handler.dismissDialog();
		model.resolve(state.id, true);
	}
	
	@Override
	public void onViewLicence() {
		this.handler.dismissDialog();
		this.model.removeAndDispatch(this.state.id);
		// show the EULA in the licences activity
		Intent i = new Intent(this.activity, LicencesActivity.class);
    	i.setData(Uri.parse("license:///?licenseType=eula"));		
        activity.startActivity(i);
	}
	

}
