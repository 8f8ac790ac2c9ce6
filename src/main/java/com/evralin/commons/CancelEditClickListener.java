/*
 * Dialog button handler that closes the edit-contact dialog held by its EditContactCallback,
 * saving nothing.
 */
package com.evralin.commons;

import android.content.DialogInterface;

class  CancelEditClickListener implements DialogInterface.OnClickListener
	{

		public void onClick(DialogInterface dialog, int which) {
			parent.dialog.dismiss();
		}

		CancelEditClickListener(EditContactCallback parent)
		{
			this.parent = parent;
		}

		final EditContactCallback parent;
	}
