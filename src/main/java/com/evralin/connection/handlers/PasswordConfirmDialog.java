/*
 * Entry action of the server-password state: shows a status dialog whose text depends on recovery
 * mode, and keeps the returned code so PendingCodeReset can hand it back on exit.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class PasswordConfirmDialog implements Runnable
{
	private final ProvisionContext owner;

	PasswordConfirmDialog(final ProvisionContext owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		ProvisionContext.setPendingCode(owner, owner.dialogs.requestStatus(
			owner.recoveryEnabled ? LocalizedStrings.getLoggingIn() : LocalizedStrings.getChangingPasswordOnServer(), owner.idleState));
	}
}
