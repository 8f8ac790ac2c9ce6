/*
 * Runs on the explicit password-change transition, forgetting any captured old password and the
 * prompt note so the user is asked for both.
 */
package com.evralin.connection.handlers;

class ClearPasswordsAction implements Runnable
{
	private final ProvisionContext owner;

	ClearPasswordsAction(final ProvisionContext owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		ProvisionContext.setOldPassword(owner, null);
		// The note must be empty, not null, because PasswordPromptAction calls length() on it.
		ProvisionContext.setPasswordNote(owner, "");
	}
}
