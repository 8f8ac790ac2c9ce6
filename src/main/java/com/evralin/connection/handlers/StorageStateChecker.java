/*
 * Entry action of the storage check. Missing storage signals not-yet-exists. Existing storage
 * counts as accessible if it is already open, if the controller accepts the current storage key,
 * or if it accepts a previously stored password; otherwise it signals exists-but-inaccessible. IO
 * and cipher errors signal storage inaccessible.
 */
package com.evralin.connection.handlers;

import com.evralin.security.CipherException;

import java.io.IOException;

class StorageStateChecker implements Runnable
{
	private final ProvisionContext owner;
	private final Credentials controllerState;

	StorageStateChecker(final ProvisionContext owner,
		final Credentials controllerState)
	{
		this.owner = owner;
		this.controllerState = controllerState;
	}

	@Override
	public void run()
	{
		if (owner.storage.exists())
		{
			// Shown only for existing storage; ConnectedStateAction hides it on the transition
			// that follows.
			controllerState.showProgress(false);

			final EncryptionKey old = Credentials.loadStoredPassword();
			try
			{
				// the storage calls may throw IOException without declaring it
				if (false) throw (IOException) null;
				if (owner.storage.isOpened())
				{
					// Already opened storage only refreshes its metadata when the key has a
					// password; it is accessible either way.
					if (ProvisionContext.getStorageKey(owner).hasPassword())
					{
						owner.storage.refreshMetadata(ProvisionContext.getStorageKey(owner).getPassword());
					}
					owner.stateMachine.processSignal(ProvisionContext.getStorageAlreadyAccessibleEvent(owner));
				}
				else if (controllerState.checkPassword(ProvisionContext.getStorageKey(owner)))
				{
					owner.stateMachine.processSignal(ProvisionContext.getStorageAlreadyAccessibleEvent(owner));
				}
				else if (old != null && controllerState.checkPassword(old))
				{
					owner.stateMachine.processSignal(ProvisionContext.getStorageAlreadyAccessibleEvent(owner));
				}
				else
				{
					owner.stateMachine.processSignal(ProvisionContext.getStorageExistsInaccessibleEvent(owner));
				}
			}
			catch (IOException ex)
			{
				// Both failure kinds lead to recovery-key entry, like the exists-but-inaccessible
				// case.
				owner.stateMachine.processSignal(owner.storageInaccessibleEvent);
			}
			catch (CipherException ex)
			{
				owner.stateMachine.processSignal(owner.storageInaccessibleEvent);
			}
		}
		else
		{
			owner.stateMachine.processSignal(ProvisionContext.getStorageNotYetExistsEvent(owner));
		}
	}
}
