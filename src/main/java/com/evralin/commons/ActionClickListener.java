/*
 * A click on the attached view submits the shared LoginForm through its submit method.
 */
package com.evralin.commons;

import android.view.View;

class ActionClickListener implements View.OnClickListener
{

	final LoginForm loginForm;

	ActionClickListener(LoginForm loginForm)
	{
		this.loginForm = loginForm;
	}

	public void onClick(View view)
	{
		loginForm.submit();
	}

}
