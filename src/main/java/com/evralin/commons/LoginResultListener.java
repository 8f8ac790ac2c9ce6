package com.evralin.commons;

import com.evralin.connection.handlers.Credentials;
import com.evralin.core.commands.CommandListener;

/**
 * Handles the outcome of the registered task for the login activity.
 */
class LoginResultListener extends CommandListener
{

	final BaseLoginActivity activity;

	LoginResultListener(BaseLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onToggle(boolean accepted)
	{
		// On acceptance stored credentials are cleared before the session is reset and started
		// again; on refusal the activity closes.
		if (accepted) {
			Credentials.clearCredentials();
			activity.callController.resetSession();
			activity.callController.startSession();
		} else {
			activity.finish();
		}
	}

	@Override
	public void onReset()
	{
		// A reset closes the screen only if no one is logged in.
		if (!Credentials.isLoggedIn()) {
			activity.finish();
		}
	}

}
