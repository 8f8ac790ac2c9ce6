/*
 * Turns the password dialog's button callbacks into task-queue calls for one queue entry. Each
 * callback first clears the handler's dialog reference and then reports to the queue. Submit
 * passes the entered values to configure, a mismatch calls showPasswordMismatch, cancel resolves
 * the entry as false, and the neutral button calls stopEntry.
 */
package com.evralin.commons;

import com.evralin.commons.calls.QueueEntry;
import com.evralin.commons.calls.TaskQueue;

final class DialogCallback implements ResetPasswordCallbacks {
    final DialogHandler handler;
    final TaskQueue model;
    final QueueEntry state;

    DialogCallback(DialogHandler h, TaskQueue m, QueueEntry e){
        this.handler=h;
        this.model=m;
        this.state=e;
    }

    /* (non-Javadoc)
     * @see com.evralin.commons.ResetPasswordCallbacks#onSubmit(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
	public void onSubmit(String o, String someP, String newP, String recoveryKey) {
	    this.handler.dismissDialog();
	    // The strings arrive in the order ResetPasswordSubmitListener passes them, and null means
	    // the dialog kind did not ask for that value.
	    model.configure(state.id, o, someP, newP, recoveryKey);
        }

        @Override
        public void onPasswordMismatch() {
            this.handler.dismissDialog();
            model.showPasswordMismatch(state.id);
        }
        
        /* (non-Javadoc)
         * @see com.evralin.commons.ResetPasswordCallbacks#onCancel()
         */
        @Override
        public void onCancel() {
            this.handler.dismissDialog();
            model.resolve(state.id, false);
        }

        @Override
        public void onNeutral() {
        	this.handler.dismissDialog();
            model.stopEntry(state.id);
        }
    }
