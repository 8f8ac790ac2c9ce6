/*
 * Runs when the user confirms the wipe: closes the storage if it is open, destroys it, then
 * creates new storage with the storage key before the new recovery key is shown.
 */
package com.evralin.connection.handlers;

import com.evralin.security.CipherException;

import java.io.IOException;

class StorageWipeAction implements Runnable
{
	private final ProvisionContext owner;
	private final Credentials controllerState;

	StorageWipeAction(final ProvisionContext owner,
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
			controllerState.showProgress(false);

			// Only opened storage is closed before destroy.
			if (owner.storage.isOpened())
			{
				owner.storage.close();
			}

			owner.storage.destroy();
			controllerState.hideProgress();

			ProvisionContext.triggerApplyStorageKey(owner);
		}
		catch (IOException ex)
		{
			// Failures are reported to the controller with the inaccessible event, not signalled
			// to this state machine.
			controllerState.transition(owner.storageInaccessibleEvent);
		}
		catch (CipherException ex)
		{
			controllerState.transition(owner.storageInaccessibleEvent);
		}
	}
}
