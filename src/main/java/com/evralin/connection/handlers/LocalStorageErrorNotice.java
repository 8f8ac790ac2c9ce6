/*
 * Reports corrupted storage when the recovery-key check raises storage-inaccessible, as the
 * machine returns to recovery-key entry.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class LocalStorageErrorNotice implements Runnable
{
	private final ProvisionContext owner;

	LocalStorageErrorNotice(final ProvisionContext owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.dialogs.queueText(LocalizedStrings.getStorageCorrupted());
	}
}
