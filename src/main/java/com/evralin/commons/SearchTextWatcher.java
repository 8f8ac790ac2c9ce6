/*
 * Copies the edited text into loginForm.input.text after every change. The before and during
 * callbacks do nothing, so only the final text is kept.
 */
package com.evralin.commons;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher
{

	final LoginForm loginForm;

	SearchTextWatcher(LoginForm loginForm)
	{
		this.loginForm = loginForm;
	}

	public void onTextChanged(CharSequence sequence, int i, int j, int k)
	{
	}

	public void beforeTextChanged(CharSequence sequence, int i, int j, int k)
	{
	}

	public void afterTextChanged(Editable editable)
	{
		loginForm.input.text = editable.toString();
	}
	
}
