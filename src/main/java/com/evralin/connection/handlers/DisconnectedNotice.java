/*
 * Queues the failure message when the connection drops during any password-change substate, on the
 * way to the disconnected state.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class DisconnectedNotice implements Runnable
{
	private final ProvisionContext owner;

	DisconnectedNotice(final ProvisionContext owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.dialogs.queueText(LocalizedStrings.
			getPasswordChangeFailedServerDisconected());
	}
}
