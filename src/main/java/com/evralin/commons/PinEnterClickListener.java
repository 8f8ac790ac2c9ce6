/*
 * Sends the "ENTER" token to the PIN lock activity's pinManager when the enter button is clicked.
 */
package com.evralin.commons;

import android.view.View;

class PinEnterClickListener
	implements android.view.View.OnClickListener
{

	final PinLockActivity activity;

	PinEnterClickListener(PinLockActivity pinLockActivity)
	{
		activity = pinLockActivity;
	}

	public void onClick(View view)
	{
		activity.pinManager.onKeyPressed("ENTER");
	}

}
