/*
 * Button handler that closes the ActionDialog it was given, not the DialogInterface passed to
 * onClick.
 */
package com.evralin.commons;

import android.content.DialogInterface;

class  DismissClickListener implements DialogInterface.OnClickListener
	{


		public void onClick(DialogInterface dialog, int which) {
			this.dialog.dismiss();
		}

		DismissClickListener(ContactInfoCallback parent, ActionDialog dialog)
		{
			this.parent = parent;
			this.dialog = dialog;
		}
		
		final ActionDialog dialog;
		final ContactInfoCallback parent;
	}
