/*
 * Edit-button handler of the contact info dialog: it closes that dialog, then gets or creates the
 * roster contact for the shown phone number and opens the edit dialog for it.
 */
package com.evralin.commons;

import android.content.DialogInterface;

import com.evralin.contacts.Contact;
import com.evralin.recipient.Msisdn;

class  ConfirmCallClickListener implements DialogInterface.OnClickListener
	{


        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            dialog.dismiss();
            Contact c = parent.fragment.rosterPresenter.getOrCreateContact(Msisdn.fromNullable(phoneNumber));

            parent.fragment.showEditDialog(c);
		}


        ConfirmCallClickListener(ContactInfoCallback parent, ActionDialog dialog, String phoneNumber)
        {
        	this.parent = parent;
        	this.dialog = dialog;
        	this.phoneNumber = phoneNumber;
        }
      
        final ActionDialog dialog;
        final String phoneNumber;
        final ContactInfoCallback parent;
    }
