/*
 * On the temporary-password transition, takes the flag's key as the old password and sets a note
 * so the new-password prompt explains the temporary login.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class TemporaryPasswordCapture implements Runnable
{
	private final ProvisionContext owner;

	TemporaryPasswordCapture(final ProvisionContext owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		ProvisionContext.setOldPassword(owner, owner.temporaryPasswordFlag.key.getPassword());
		ProvisionContext.setPasswordNote(owner, LocalizedStrings.getYouHaveLoggedInWithATemporaryPassword());
	}
}
