/*
 * Entry action of recovery-key entry: asks for the recovery key or old password with message kind
 * 5; the answer, or a wipe request, drives the next transition.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class RecoveryKeyPrompt implements Runnable
{
	private final ProvisionContext owner;

	RecoveryKeyPrompt(final ProvisionContext owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.dialogs.queueRequest(new ScheduledMessage(LocalizedStrings.getEnterYourRecoveryKeyOrYourOldPassword(), 5), owner.idleState);
	}
}
