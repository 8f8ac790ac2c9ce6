/*
 * Entry action of the inaccessible state, reached when the user dismisses or declines recovery-key
 * entry: signals the controller with the inaccessible event and stops this state machine.
 */
package com.evralin.connection.handlers;

class LocalStorageInaccessibleAction implements Runnable
{
	private final ProvisionContext owner;
	private final Credentials controllerState;

	LocalStorageInaccessibleAction(final ProvisionContext owner,
		final Credentials controllerState)
	{
		this.owner = owner;
		this.controllerState = controllerState;
	}

	@Override
	public void run()
	{
		controllerState.transition(owner.storageInaccessibleEvent);
		owner.stateMachine.stop();
	}
}
