/*
 * Image button that clicks once on touch down and then keeps clicking while it is held. The touch
 * listener and AutoRepeatRunnable share repeatRunnable through this button, so removing its
 * callbacks stops the chain.
 */
package com.evralin.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class AutoRepeatImageButton extends ImageButton {

	/**
	 * Delays in milliseconds: the first repeat comes initialDelay after touch down, and each later
	 * one comes repeatDelay after the previous one.
	 */
	long initialDelay = 500;
	long repeatDelay = 100;
	
	Runnable repeatRunnable = new AutoRepeatRunnable(this);
	
	public AutoRepeatImageButton(Context context) {
		super(context);
		setupTouchListener();
	}

	public AutoRepeatImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupTouchListener();
	}

	public AutoRepeatImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupTouchListener();

	}

	private void setupTouchListener() {
		setOnTouchListener(new AutoRepeatTouchListener(this));
	}

}
