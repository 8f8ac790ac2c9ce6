/*
 * Sends the "DEL" token to the PIN lock activity's pinManager when the delete button is clicked.
 */
package com.evralin.commons;

import android.view.View;

class PinDeleteClickListener
	implements android.view.View.OnClickListener {

	final PinLockActivity activity;

	PinDeleteClickListener(PinLockActivity pinLockActivity)
	{
		activity = pinLockActivity;
	}

	public void onClick(View view)
	{
		activity.pinManager.onKeyPressed("DEL");
	}

}
