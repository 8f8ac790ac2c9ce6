/*
 * When the server rejects the old password, reports it and forgets the stored old password before
 * the new-password prompt is shown again.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class OldPasswordWrongNotice implements Runnable
{
	private final ProvisionContext owner;

	OldPasswordWrongNotice(final ProvisionContext owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.dialogs.queueText(LocalizedStrings.getOldPasswordWrong());

		// With it null, PasswordPromptAction uses message kind 4 rather than 3, and
		// PasswordChangeRequest falls back to the typed first field.
		ProvisionContext.setOldPassword(owner, null);
	}
}
