package com.evralin.connection.handlers;

import com.evralin.contacts.InternalUserIdStore;
import com.evralin.utils.datastorage.SecureStorage;

/**
 * Shuts down in a fixed order when the local login ends.
 */
class ShutdownTask implements Runnable{

	private final Credentials owner;

	ShutdownTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// The shutdown message goes out before resources are released.
		owner.fire(new SignalMessage());
		// The engine's parts on the user's stores stop (the history closes) and are built anew
		// for the next login.
		owner.application.restart();
		// The key store is saved before the stores and storage are dropped.
		Credentials.getCryptoContextField(owner).save();
		Credentials.setCryptoContext(owner, (InternalUserIdStore)null);
		Credentials.getSessionStoreField(owner).close();
		Credentials.setSessionStore(owner, (SecureStorage)null);
	}
}
