/*
 * Timeout action of the server-password state, armed with Credentials.timeoutMillis: if the server
 * has not answered in time, it shows a connection-failed or timeout message depending on recovery
 * mode and then disconnects the network.
 */
package com.evralin.connection.handlers;

import com.evralin.network.packet.Connection;
import com.evralin.strings.LocalizedStrings;

class RemoteCheckCallback implements Runnable
{
	private final ProvisionContext owner;
	private final Connection networkConnection;

	RemoteCheckCallback(final ProvisionContext owner,
		final Connection networkConnection)
	{
		this.owner = owner;
		this.networkConnection = networkConnection;
	}

	@Override
	public void run()
	{
		// The flag determines which error message to show.
		if (owner.recoveryEnabled)
		{
			owner.dialogs.queueText(LocalizedStrings.getConnectionToServerFailed());
		}
		else
		{
			owner.dialogs.queueText(LocalizedStrings.
				getTimeoutWhileWaitingForServerReply());
		}

		networkConnection.getNetwork().disconnect();
	}
}
