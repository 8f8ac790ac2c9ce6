/*
 * Relays every click on the dialog it is attached to, whatever the button pressed, to the callback
 * given at construction.
 */
package com.evralin.commons;

import android.content.DialogInterface;

class DialogClickHandler implements DialogInterface.OnClickListener {
	final DialogHost owner;
	final DialogCallback callback;

	DialogClickHandler(DialogHost owner, DialogCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.callback.onDialogClicked();
	}
}
