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
		// On acceptance the EULA is stored as accepted before the session is reset and started
		// again; on refusal the activity closes.
		if (accepted) {
			Credentials.acceptEula();
			activity.callService.stop();
			activity.callService.refreshState();
		} else {
			activity.finish();
		}
	}

	@Override
	public void onReset()
	{
		// A reset closes the screen only if the EULA is still not accepted.
		if (!Credentials.isEulaAccepted()) {
			activity.finish();
		}
	}

}
