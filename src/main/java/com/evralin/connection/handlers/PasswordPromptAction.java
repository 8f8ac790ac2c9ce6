/*
 * Entry action of the new-password state. In recovery mode it skips the dialog: it generates a
 * temporary password, uses it as the new password and feeds the password state back into the
 * machine at once. Otherwise it queues the new-password request.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnVersion;

class PasswordPromptAction implements Runnable
{
	private final ProvisionContext owner;

	PasswordPromptAction(final ProvisionContext owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if (owner.recoveryEnabled)
		{
			final String pw = owner.generateTemporaryPassword();
			// Debug builds show the generated password in a dialog with only an OK button.
			if (QnVersion.isDebugBuild())
			{
				owner.dialogs.sendRequest("Implicit password",
					new StringBuffer().append("Implicit password is \n").
					append(pw).toString(), LocalizedStrings.
					getOk(), null, null);
			}
			owner.passwordState.thirdPart = pw;
			owner.transition(owner.passwordState);
		}
		else
		{
			String text = new StringBuffer()
			.append(LocalizedStrings.getReasonPleaseEnterTheNewPasswordTwice())
			.append(" ").append(LocalizedStrings.getStrongPasswordInstruction()).toString();

			// A note set on the way in, such as the temporary-password notice, is put in front,
			// giving "note instructions".
			if (ProvisionContext.getPasswordNote(owner).length() > 0)
			{
				text = new StringBuffer().append(ProvisionContext.getPasswordNote(owner)).append(" ").append(text).toString();
			}

			// Kind 4 when no old password is known, 3 when one was captured from a temporary or
			// remote login.
			final ScheduledMessage msg = new ScheduledMessage(text, (ProvisionContext.getOldPassword(owner) == null) ? 4 : 3);

			owner.dialogs.queueRequest(msg, owner.idleState);
		}
	}
}
