/*
 * When the server refuses the change as too frequent, tells the user the hours from the settings
 * manager and the account name, then forgets the old password; the machine then moves to the
 * disconnected state.
 */
package com.evralin.connection.handlers;

import com.evralin.engine2.ApplicationContext;
import com.evralin.strings.LocalizedStrings;

class PasswordChangeTooOftenNotice implements Runnable
{
	private final ProvisionContext owner;
	private final ApplicationContext parentContext;
	private final Credentials controllerState;

	PasswordChangeTooOftenNotice(final ProvisionContext owner,
		final ApplicationContext parentContext,
		final Credentials controllerState)
	{
		this.owner = owner;
		this.parentContext = parentContext;
		this.controllerState = controllerState;
	}

	@Override
	public void run()
	{
		owner.dialogs.queueText(LocalizedStrings.formatChangePasswordTooOften
			(parentContext.getSettingsManager().getLastUpdateHours(),
			controllerState.getAccountName()));

		ProvisionContext.setOldPassword(owner, null);
	}
}
