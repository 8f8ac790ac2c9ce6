package com.evralin.connection.handlers;

import com.evralin.contacts.InternalUserIdStore;
import com.evralin.utils.datastorage.SecureStorage;

/**
 * Shuts down in a fixed order.
 */
class ShutdownTask implements Runnable{

	private final Credentials owner;

	ShutdownTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){

		// The shutdown message goes out before resources are released.
		owner.fire(new ShutdownMessage());

		owner.services.releaseResources();

		owner.clearTimers();

		// The key store is saved before the stores and storage are dropped.
		Credentials.getKeyStore(owner).save();

		Credentials.setUserIdStore(owner, (InternalUserIdStore)null);

		Credentials.getStorage(owner).close();

		Credentials.setSecureStorage(owner, (SecureStorage)null);

		// The completion callback is called last, and only if one is registered.
		if(Credentials.getPendingCallback(owner) != null){
			Credentials.getPendingCallback(owner).onShutdownComplete();
		}
	}
}
