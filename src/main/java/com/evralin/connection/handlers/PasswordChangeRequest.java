/*
 * Runs when the user submits the new-password dialog, moving the machine to the server-password
 * state. It records the typed new password, derives keys from the old and new passwords with the
 * login address, then fires a state event and sends both keys to the server. A hashing failure
 * sends nothing and signals the controller's security-exception event instead.
 */
package com.evralin.connection.handlers;

import com.evralin.contacts.InternalUserIdStore;
import com.evralin.network.packet.Connection;
import com.evralin.security.CipherException;

class PasswordChangeRequest implements Runnable
{
	private final ProvisionContext owner;
	private final Credentials controllerState;
	private final Connection networkConnection;

	PasswordChangeRequest(final ProvisionContext owner,
		final Credentials controllerState,
		final Connection networkConnection)
	{
		this.owner = owner;
		this.controllerState = controllerState;
		this.networkConnection = networkConnection;
	}

	@Override
	public void run()
	{
		// Saved before hashing so CredentialsLoadedAction can turn it into the storage key if the
		// server accepts the change.
		ProvisionContext.setNewPasswordRaw(owner, owner.passwordState.thirdPart);

		final byte[] oldHash;
		final byte[] newHash;

		try
		{
			// A stored old password, captured from a temporary or remote login, takes precedence
			// over the first dialog field; these warnings only log, and hashing still proceeds.
			if (ProvisionContext.getOldPassword(owner) == null && owner.passwordState.firstPart == null)
			{
				ProvisionContext.getLogger().warn("User entered password: old password not provided");
			}

			if (owner.passwordState.thirdPart == null)
			{
				ProvisionContext.getLogger().warn("User entered password: new password not provided");
			}

			// Both passwords are derived with the same address and the same 32 and 1000 arguments,
			// so the two keys differ only by password.
			oldHash = ProvisionContext.getHashingServices(owner).
				deriveKey((ProvisionContext.getOldPassword(owner) == null) ? owner.passwordState.firstPart : ProvisionContext.getOldPassword(owner),
				ProvisionContext.getLoginContext(owner).getAddress(), 32, 1000);
			newHash = ProvisionContext.getHashingServices(owner).deriveKey(owner.passwordState.thirdPart, ProvisionContext.getLoginContext(owner).getAddress(), 32, 1000);
		}
		catch (CipherException ex)
		{
			// The security-exception signal replaces the request; returning here keeps the
			// incomplete hashes from being used.
			owner.stateMachine.processSignal(controllerState.evtSecurityException);
			return;
		}

		try
		{
			// The state event is fired before the request, so it precedes any server reply; the
			// request carries the login context as text, its user-id type, both keys and the
			// controller's secondary password bytes.
			controllerState.fire(new StateEventTwo());
			networkConnection.changePassword(ProvisionContext.getLoginContext(owner).toString(),
				InternalUserIdStore.getUserIdType(ProvisionContext.getLoginContext(owner)),
				oldHash, newHash, controllerState.getSecondaryPasswordBytes());
		}
		catch (CipherException ex)
		{
			ex.printStackTrace();
		}
	}
}
