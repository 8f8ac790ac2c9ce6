/*
 * Forwards the clicked button's label to the PIN lock activity's pinManager as a key press; the
 * view must be a Button.
 */
package com.evralin.commons;

import android.view.View;
import android.widget.Button;

class PinDigitClickListener
	implements android.view.View.OnClickListener {

	final PinLockActivity activity;

	PinDigitClickListener(PinLockActivity pinLockActivity)
	{
		activity = pinLockActivity;
	}

	public void onClick(View view)
	{
		Button button = (Button) view;
		activity.pinManager.onKeyPressed(button.getText().toString());
	}

}
