/*
 * Exit action of the server-password state: passes the saved status-dialog code to the dialogs,
 * then resets it.
 */
package com.evralin.connection.handlers;

class PendingCodeReset implements Runnable
{
	private final ProvisionContext owner;

	PendingCodeReset(final ProvisionContext owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.dialogs.queueSelection(ProvisionContext.getPendingCode(owner));
		// -1 matches the field's initial value.
		ProvisionContext.setPendingCode(owner, -1);
	}
}
