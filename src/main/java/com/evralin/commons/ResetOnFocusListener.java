package com.evralin.commons;

import android.view.View;

import com.evralin.commons.calls.TextFlag;

class ResetOnFocusListener implements View.OnFocusChangeListener
{

	final LoginForm loginForm;

	ResetOnFocusListener(LoginForm loginForm)
	{
		this.loginForm = loginForm;
	}

	public void onFocusChange(View view, boolean hasFocus)
	{
		// Resets only once per default input; after the swap enabled is false, so later focus
		// changes keep the typed text.
		if (hasFocus && loginForm.input.enabled) {
			loginForm.input = new TextFlag("", false);
			loginForm.clearInput();
		}
	}

}
