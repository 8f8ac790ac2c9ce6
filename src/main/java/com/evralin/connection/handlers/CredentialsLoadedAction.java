/*
 * After the server confirms a password change, makes the raw new password the storage key before
 * the storage check is entered, and reports success unless recovery mode is on.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class CredentialsLoadedAction implements Runnable
{
	private final ProvisionContext owner;

	CredentialsLoadedAction(final ProvisionContext owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// Use the new password as the storage key
		ProvisionContext.setStorageKey(owner, new EncryptionKey(ProvisionContext.getNewPasswordRaw(owner)));

		// In recovery mode the new password was generated by PasswordPromptAction rather than
		// typed, so no success message is queued.
		if (!owner.recoveryEnabled)
		{
			owner.dialogs.queueText(LocalizedStrings.
				getPasswordChangedSuccessfully());
		}
	}
}
