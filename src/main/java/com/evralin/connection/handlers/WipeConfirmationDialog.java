/*
 * Entry action of the wipe decision: asks whether to wipe and create new storage, with delete and
 * cancel buttons; a positive answer wipes, and a negative answer or dismissal returns to key
 * entry.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class WipeConfirmationDialog implements Runnable
{
	private final ProvisionContext owner;

	WipeConfirmationDialog(final ProvisionContext owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.dialogs.sendRequest(LocalizedStrings.getDoYouWantToWipeAndCreateNewStorageTitle(),
			LocalizedStrings.getDoYouWantToWipeAndCreateNewStorage(),
			LocalizedStrings.getDeleteString(),
			LocalizedStrings.getCancel(), owner.idleState);
	}
}
