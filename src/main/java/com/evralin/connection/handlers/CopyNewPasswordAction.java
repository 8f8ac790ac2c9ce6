package com.evralin.connection.handlers;

// Copies over the recovery key the user entered
class CopyNewPasswordAction implements Runnable
{
	private final ProvisionContext owner;

	CopyNewPasswordAction(final ProvisionContext owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// Kept as typed. RecoveryKeyVerifier normalizes it before use.
		owner.newPassword = owner.passwordState.fourthPart;
	}
}
