/*
 * Entry action of the recovery-key check: tries to recover storage with the normalized entered key
 * and the current storage key's password, then signals valid or wrong, each with its own message.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class RecoveryKeyVerifier implements Runnable
{
	private final ProvisionContext owner;

	RecoveryKeyVerifier(final ProvisionContext owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		try
		{
			// The entry is lower-cased and stripped of spaces first, matching how storeNewPassword
			// writes the key; a null entry counts as wrong without touching storage.
			if (owner.newPassword != null
				&& owner.storage.recover(ProvisionContext.normalizeName(owner, owner.newPassword), ProvisionContext.getStorageKey(owner).getPassword()))
			{
				owner.dialogs.queueText(LocalizedStrings.getLocalStorageSuccessfullyRecovered());
				owner.stateMachine.processSignal(ProvisionContext.getRecoveryKeyValidEvent(owner));
			}
			else
			{
				owner.dialogs.queueText(LocalizedStrings.getRecoveryKeyOrOldPasswordWrong());
				owner.stateMachine.processSignal(ProvisionContext.getRecoveryKeyWrongEvent(owner));
			}
		}
		catch (Exception ex)
		{
			// Any exception raises the inaccessible event, which leads back to key entry with the
			// storage-corrupted notice.
			owner.stateMachine.processSignal(owner.storageInaccessibleEvent);
		}
	}
}
