package com.evralin.commons;

import android.view.View;

import com.evralin.commons.calls.LoginInput;

class ResetOnFocusListener implements View.OnFocusChangeListener
{

	final LoginForm loginForm;

	ResetOnFocusListener(LoginForm loginForm)
	{
		this.loginForm = loginForm;
	}

	public void onFocusChange(View view, boolean hasFocus)
	{
		// Resets only once per default input; after the swap isDefault is false, so later focus
		// changes keep the typed text.
		if (hasFocus && loginForm.input.isDefault) {
			loginForm.input = new LoginInput("", false);
			loginForm.clearInput();
		}
	}

}
