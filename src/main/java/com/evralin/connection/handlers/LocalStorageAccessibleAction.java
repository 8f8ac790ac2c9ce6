/*
 * Entry action of the accessible state: hands the controller the storage key through the
 * accessible flag, then stops this state machine.
 */
package com.evralin.connection.handlers;

class LocalStorageAccessibleAction implements Runnable
{
	private final ProvisionContext owner;
	private final Credentials controllerState;

	LocalStorageAccessibleAction(final ProvisionContext owner,
		final Credentials controllerState)
	{
		this.owner = owner;
		this.controllerState = controllerState;
	}

	@Override
	public void run()
	{
		// The flag gets a new EncryptionKey built from the current storage key.
		owner.storageAccessibleFlag.key = new EncryptionKey
			(ProvisionContext.getStorageKey(owner));

		controllerState.transition(owner.storageAccessibleFlag);

		// Stopped last, after the controller has been notified.
		owner.stateMachine.stop();
	}
}
