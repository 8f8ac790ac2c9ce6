/*
 * Builds the password-style dialog for the current queue entry, whose payload is a
 * ScheduledMessage. create wires a DialogCallback to the handler, queue and entry. configure then
 * inflates the layout, shows the input fields that the message's dialogKind asks for, and sets the
 * title, body and buttons through ResetPasswordDialogBuilder before showing the dialog. The three
 * fields stay package-visible so ResetPasswordSubmitListener can read them. onSaveInstanceState
 * and onRestoreInstanceState carry the fields' contents, which DialogHandler keeps on the queue
 * entry.
 */
package com.evralin.commons;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evralin.android.ui.ViewStateUtils;
import com.evralin.commons.calls.QueueEntry;
import com.evralin.commons.calls.TaskQueue;
import com.evralin.connection.handlers.ScheduledMessage;
import com.evralin.strings.LocalizedStrings;

public class ResetPasswordDialog extends BaseDialog {

    /**
     * Shared input whose hint and input type change with dialogKind, and whose text reaches
     * onSubmit in one of three argument positions.
     */
    EditText somePasswordField;
    EditText newPasswordField;
    EditText confirmPasswordField;
    Activity activity;

    private ResetPasswordDialog(Activity a) {
        super(a);
        this.activity = a;
    }

    /**
     * Configure view and add bindings.
     * @param design the scheduled message holding type, title, text and button label
     * @param callbacks holding the callback methods for each button
     * @return this dialog
     */
    private ResetPasswordDialog configure(ScheduledMessage design, ResetPasswordCallbacks callbacks) {
    	LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE); 
        View layout = inflater.inflate(LayoutResources.reset_password, 
                (ViewGroup) activity.findViewById(ViewIds.popup_set_passwd));
        bindViews(layout);
        // All three fields start hidden, so each kind shows only what its case turns on, and an
        // unknown kind shows none.
        somePasswordField.setVisibility(View.GONE);
        newPasswordField.setVisibility(View.GONE);
        confirmPasswordField.setVisibility(View.GONE);
        
        switch(design.dialogKind) {
        case 1:
        case 2:
            somePasswordField.setHint(LocalizedStrings.getPassword());
            somePasswordField.setVisibility(View.VISIBLE);
            break;
        case 4:
            somePasswordField.setHint(LocalizedStrings.getOldPassword());
            somePasswordField.setVisibility(View.VISIBLE);
            // No break!
        case 3:
            // Kind 3 shows only the new and confirm fields, while kind 4 falls through here after
            // showing the old-password field, so it shows all three.
            newPasswordField.setVisibility(View.VISIBLE);
            confirmPasswordField.setVisibility(View.VISIBLE);
            break;
        // Kinds 5 to 8 replace the field's input type, while kinds 1, 2 and 4 keep the input type
        // from the layout.
        case 5:
            somePasswordField.setHint(LocalizedStrings.getRecoveryKeyOrOldPassword());
            somePasswordField.setVisibility(View.VISIBLE);
            somePasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            break;
        case 6:
        	somePasswordField.setHint(LocalizedStrings.getPhoneNumber());
            somePasswordField.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            somePasswordField.setVisibility(View.VISIBLE);
            break;
        case 7:
            somePasswordField.setHint(LocalizedStrings.getDeletionCode());
            somePasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            somePasswordField.setVisibility(View.VISIBLE);
            break;
        case 8:
        	somePasswordField.setHint(LocalizedStrings.getActivationCode());
        	somePasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        	somePasswordField.setVisibility(View.VISIBLE);
            break;
        default:
            break;            
        }
        // the new password has to be typed twice only where both fields are shown
        final boolean checkConfirmation = design.dialogKind == 4 ||
                design.dialogKind == 3;
        
        // The title, body and positive label come from the message, and the submit listener gets
        // checkConfirmation and the message so it can choose which values to send.
        ResetPasswordDialogBuilder dialog = new ResetPasswordDialogBuilder(this);
        dialog.setView(layout)
                .setTitle(design.groupName)
                .setMessage(design.body)
                .setPositiveButton(design.label, new ResetPasswordSubmitListener(this, checkConfirmation, callbacks, design))
                .setNegativeButton(LocalizedStrings.getCancel(),
                            new ResetPasswordCancelListener(this, callbacks));
        // Only kind 5 gets a third button, and it calls onNeutral, which stops the entry instead
        // of resolving it.
        if(design.dialogKind == 5){
	        dialog.setButton(LocalizedStrings.getSkip(), new ResetPasswordNeutralListener(this, callbacks));
        }
	    dialog.show();
	    initDialog();
        return this;
    }
    
	private void bindViews(View layout) {
    	// Looks the fields up in the inflated layout, and a null layout leaves them unassigned.
    	if(layout != null){
            somePasswordField = (EditText) layout.findViewById(ViewIds.somePasswordEdit);
            newPasswordField = (EditText) layout
                .findViewById(ViewIds.newPasswordEdit1);
            confirmPasswordField = (EditText) layout
                .findViewById(ViewIds.newPasswordEdit2);
    	}
    }    

	@Override
	public Bundle onSaveInstanceState(){
		// The base state comes first and each field's contents go into the same Bundle, which
		// DialogHandler.onResume stores on the entry.
		Bundle state = super.onSaveInstanceState();
		ViewStateUtils.saveEditState(state, activity, somePasswordField);
		ViewStateUtils.saveEditState(state, activity, newPasswordField);
		ViewStateUtils.saveEditState(state, activity, confirmPasswordField);
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		// The fields are restored before the base call, in the same order in which they were
		// saved.
		ViewStateUtils.restoreEditState(savedInstanceState, activity, somePasswordField);
		ViewStateUtils.restoreEditState(savedInstanceState, activity, newPasswordField);
		ViewStateUtils.restoreEditState(savedInstanceState, activity, confirmPasswordField);
		super.onRestoreInstanceState(savedInstanceState);		
	}

    /**
    * Factory method to create and configure the dialog.
    * 
    * @param a the activity
    * @param queue the TaskQueue instance
    * @param item the queue entry of the dialog
    * @param handler the Dialog Handler instance
    * @return the dialog
    */
    public static ResetPasswordDialog create(
    		Activity a,
            TaskQueue queue, 
            QueueEntry item, 
            DialogHandler handler) {
    	final DialogCallback cb = new DialogCallback(handler, queue, item);
        // The message is read from the queue's current entry, and DialogHandler passes getCurrent
        // as item, so both refer to the entry being shown.
        return (new ResetPasswordDialog(a)).configure((ScheduledMessage) queue.getCurrent().payload, cb);
    }
}
