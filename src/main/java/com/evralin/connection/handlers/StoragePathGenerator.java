/*
 * Entry action of the show-recovery-key state: generates a fresh recovery code and stores it
 * through storeNewPassword. When the controller policy's second flag is set, the key is shown in
 * an OK dialog; otherwise a positive answer is injected at once. Every answer leads to the
 * accessible state.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.datastorage.SecureStorage;

class StoragePathGenerator implements Runnable
{
	private final ProvisionContext owner;
	private final Credentials controllerState;

	StoragePathGenerator(final ProvisionContext owner,
		final Credentials controllerState)
	{
		this.owner = owner;
		this.controllerState = controllerState;
	}

	@Override
	public void run()
	{
		final String recoveryKey = SecureStorage.generateRecoveryCode();

		// A failed write only queues a message; the flow goes on.
		owner.storeNewPassword(recoveryKey);

		if (controllerState.policy.isSecondFlag())
		{
			owner.dialogs.sendRequest(
				LocalizedStrings.getShowRecoveryKeyTitle(),
				LocalizedStrings.formatShowAndExplainRecoveryKeyText(recoveryKey),
				LocalizedStrings.getOk(), null, owner.idleState);
		}
		else
		{
			owner.transition(owner.positiveState);
		}
	}
}
