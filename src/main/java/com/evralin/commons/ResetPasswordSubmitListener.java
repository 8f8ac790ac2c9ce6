package com.evralin.commons;

import android.content.DialogInterface;

import com.evralin.connection.handlers.ScheduledMessage;

/**
 * Checks that the new password was typed twice the same, then hands the entered values on as the
 * arguments each type fills.
 */
class ResetPasswordSubmitListener implements DialogInterface.OnClickListener {
	
	final ResetPasswordDialog dialog;
	final boolean requireMatch;
	final ResetPasswordCallbacks callback;
	final ScheduledMessage model;	
	
	/**
	 * Instantiates a new reset password submit listener.
	 *
	 * @param dialog the dialog
	 * @param requireMatch the require password match
	 * @param callback the callback
	 * @param model the scheduled message shown by the dialog
	 */
	ResetPasswordSubmitListener(
			ResetPasswordDialog dialog, 
			boolean requireMatch, 
			ResetPasswordCallbacks callback, 
			ScheduledMessage model) {
		this.dialog = dialog;
		this.requireMatch = requireMatch;
		this.callback = callback;
		this.model = model;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// A mismatch reports to the callback and does not submit.
		if (this.requireMatch && 
				!this.dialog.newPasswordField.getText().toString().equals(
		        this.dialog.confirmPasswordField.getText().toString())){
			// The non-matching new passwords
			this.callback.onPasswordMismatch();
        } else {
            // each argument is only filled for the message types that ask for it
            this.callback.onSubmit(
            		model.dialogKind == 4 ? 
            				this.dialog.somePasswordField.getText().toString() : null,
            		model.dialogKind == 1 ||
            		model.dialogKind == 2 ||
            		model.dialogKind == 6 ||
            		model.dialogKind == 7 ||
            		model.dialogKind == 8 ? 
                    this.dialog.somePasswordField.getText().toString() : null, 
                    this.requireMatch ? this.dialog.newPasswordField.getText().toString() : null,
                    model.dialogKind == 5 ?  
                    		this.dialog.somePasswordField.getText().toString() : null
            );
        }

	}

}
