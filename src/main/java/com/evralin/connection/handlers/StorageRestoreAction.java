/*
 * Runs when no storage exists yet: opens or creates storage with the storage key's password before
 * the recovery key is shown. Cipher and IO failures, or a key without a password, signal the
 * inaccessible event.
 */
package com.evralin.connection.handlers;

import com.evralin.security.CipherException;

import java.io.IOException;

class StorageRestoreAction implements Runnable
{
	private final ProvisionContext owner;
	private final Credentials controllerState;

	StorageRestoreAction(final ProvisionContext owner,
		final Credentials controllerState)
	{
		this.owner = owner;
		this.controllerState = controllerState;
	}

	@Override
	public void run()
	{
		try
		{
			ProvisionContext.triggerApplyStorageKey(owner);
		}
		catch (CipherException ex)
		{
			owner.stateMachine.processSignal(owner.storageInaccessibleEvent);
		}
		catch (IOException ex)
		{
			owner.stateMachine.processSignal(owner.storageInaccessibleEvent);
		}
		// Reached on success and after either caught failure, so the progress indicator is hidden
		// in both cases.
		controllerState.hideProgress();
	}
}
