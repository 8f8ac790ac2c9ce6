/*
 * On the remote-credentials transition to the storage check, takes the flag's key as both the old
 * password and the storage key.
 */
package com.evralin.connection.handlers;

class RemoteCredentialsCapture implements Runnable
{
	private final ProvisionContext owner;

	RemoteCredentialsCapture(final ProvisionContext owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		ProvisionContext.setOldPassword(owner,
			owner.remoteCredentialsFlag.key.getPassword());
		ProvisionContext.setStorageKey(owner, owner.remoteCredentialsFlag.key);
	}
}
