/*
 * Clicks the button, then reposts the button's shared runnable after repeatDelay, so clicking
 * continues until its callbacks are removed.
 */
package com.evralin.android.ui;

class AutoRepeatRunnable implements Runnable {
	final AutoRepeatImageButton button;

	AutoRepeatRunnable(AutoRepeatImageButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.performClick();
		button.postDelayed(button.repeatRunnable, button.repeatDelay);
	}
}
