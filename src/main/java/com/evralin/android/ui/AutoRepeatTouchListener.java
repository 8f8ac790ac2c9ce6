package com.evralin.android.ui;

import android.view.MotionEvent;
import android.view.View;

class AutoRepeatTouchListener implements View.OnTouchListener {
	final AutoRepeatImageButton button;

	AutoRepeatTouchListener(AutoRepeatImageButton button) {
		this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Any pending repeat is cancelled first, so a new press never stacks two repeat
			// chains.
			button.removeCallbacks(button.repeatRunnable);
			button.performClick();
			button.postDelayed(button.repeatRunnable, button.initialDelay);
			break;
		// ACTION_UP or ACTION_CANCEL stops repeating, so the chain ends with the gesture.
		// Returning true consumes all touch events.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			button.removeCallbacks(button.repeatRunnable);
			break;
		}
		return true;
	}
}
