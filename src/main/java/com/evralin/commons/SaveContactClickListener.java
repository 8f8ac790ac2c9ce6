/*
 * Save button handler for the edit-contact dialog: it dismisses the dialog, then passes the
 * display, first and last name texts, plus true, to the fragment's contactEditor.
 */
package com.evralin.commons;

import android.content.DialogInterface;

class  SaveContactClickListener implements DialogInterface.OnClickListener
	{

        @Override
        public void onClick(DialogInterface dialog, int which) {
			parent.dialog.dismiss();
			
			parent.fragment.contactEditor.notifyMedia(parent.displayNameField.getText().toString(),
					parent.firstNameField.getText().toString(),
					parent.lastNameField.getText().toString(), true);
		}

		SaveContactClickListener(EditContactCallback parent)
		{
		    this.parent = parent;
		}
		
		final EditContactCallback parent;
	
	}
