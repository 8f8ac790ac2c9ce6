package com.evralin.connection.handlers;

import com.evralin.channelkeys.ChannelKeysStorage;
import com.evralin.strings.LocalizedStrings;

/**
 * Runs once the user is locally logged in: opens the user's history, clears the own device's keys,
 * starts the screens and the services on the user's stores, clears the dialogs' queue, announces
 * the account to the services, and wipes ongoing key agreements when the server name changed
 * since the last login. With the user's storage not open it shows the disconnect notice and drops
 * the session instead.
 */
class OnConnectTask implements Runnable{

	private final Credentials owner;

	OnConnectTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// Not logged in (the user's storage is not open) while the service is enabled: show the
		// disconnect notice and drop the session instead of continuing setup.
		if(!Credentials.getSessionStoreField(owner).isOpened() && owner.isEnabled()){
			owner.dialogs.queueText(LocalizedStrings.getCannotPerformOperationWhileDisconnectedFromServer());
			Credentials.callResetSession(owner);
		} else{
			// The account registers with the user's settings before the services start on it.
			owner.application.getSessionManager().updateConnection(Credentials.getAccountField(owner));
			// The user's history and stores open, then the app starts its screens for the user.
			owner.application.getHistory().open();
			// The keys kept with the user's own device are cleared, so stale keys from the previous
			// connection are not reused.
			((ChannelKeysStorage)owner.application.getServices().getStore(ChannelKeysStorage.class))
			.deletePeerKeys(owner.application.getLocalRecipient());
			owner.application.notifyContact(owner.application.getSessionManager().toSnapshot());
			// The outbox, the key agreements and the chat handler start on the user's stores (the
			// engine's restart stops these same parts).
			owner.application.getActionQueue().start();
			owner.application.getKeyAgreementManager().start();
			owner.application.getStateHandler().start();
			owner.application.getSessionKeys().start();
			owner.application.getConversationHandler().start();
			owner.application.getCache().clearQueue();
			// The state request goes out only after every service has started and the dialogs'
			// queue is cleared.
			owner.fire(new ServiceStateMessage(Credentials.getAccountField(owner)));
			final String oldName = Credentials.getLastServerUsed();
			// Ongoing key agreements are wiped only when a host was stored before and it
			// differs from the current one. A null stored host keeps them.
			if(oldName != null && !oldName.equals(Credentials.getServerName())){
				Credentials.getLogger().info("Wiping ongoing key agreements due to server name change"); //$NON-NLS-1$
				owner.application.getKeyAgreementManager().clearKeys();
			}
			// The current host is recorded whether or not the keys were wiped, so the next connect
			// compares against it.
			Credentials.setLastServerUsed(Credentials.getServerName());
		}
	}
}
