/*
 * Hides the controller's progress indicator; one instance is shared by the three storage-check
 * transitions that lead to the accessible state or to recovery-key entry.
 */
package com.evralin.connection.handlers;

class ConnectedStateAction implements Runnable
{
	private final ProvisionContext owner;
	private final Credentials controllerState;

	ConnectedStateAction(final ProvisionContext owner,
		final Credentials controllerState)
	{
		this.owner = owner;
		this.controllerState = controllerState;
	}

	@Override
	public void run()
	{
		controllerState.hideProgress();
	}
}
