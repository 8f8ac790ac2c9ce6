/*
 * Entry action of the disconnected state: tells the controller the password was not changed
 * through the unchanged event, then stops this state machine.
 */
package com.evralin.connection.handlers;

class PasswordUnchangedAction implements Runnable
{
	private final ProvisionContext owner;
	private final Credentials controllerState;

	PasswordUnchangedAction(final ProvisionContext owner,
		final Credentials controllerState)
	{
		this.owner = owner;
		this.controllerState = controllerState;
	}

	@Override
	public void run()
	{
		controllerState.transition(owner.passwordUnchangedEvent);
		owner.stateMachine.stop();
	}
}
