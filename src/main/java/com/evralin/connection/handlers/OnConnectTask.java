package com.evralin.connection.handlers;

/**
 * Runs once the user is locally logged in: opens the user's history, starts the screens and the
 * services on the user's stores, announces the account to the services, and wipes
 * ongoing key agreements when the server name changed since the last login.
 */
class OnConnectTask implements Runnable{

	private final Credentials owner;

	OnConnectTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// The account registers with the user's settings before the services start on it.
		owner.application.getSessionManager().updateConnection(Credentials.getAccountField(owner));
		// The user's history and stores open, then the app starts its screens for the user.
		owner.application.getHistory().open();
		owner.application.notifyContact(owner.application.getSessionManager().toSnapshot());
		// The outbox, the key agreements and the chat handler start on the user's stores (the
		// engine's restart stops these same parts).
		owner.application.getActionQueue().start();
		owner.application.getKeyAgreementManager().start();
		owner.application.getStateHandler().start();
		owner.application.getSessionKeys().start();
		owner.application.getConversationHandler().start();
		// The state request goes out only after every service has been reset.
		owner.fire(new ServiceStateMessage(Credentials.getAccountField(owner)));
		final String oldName = Credentials.getLastServerUsed();
		// Ongoing key agreements are wiped only when a host was stored before and it
		// differs from the current one. A null stored host keeps them.
		if(oldName != null && !oldName.equals(Credentials.getServerName())){
			Credentials.getLogger().info("Wiping ongoing key agreements due to server name change"); //$NON-NLS-1$
			owner.application.getKeyAgreementManager().clearKeys();
		}
		// The current host is recorded on every successful branch, so the next connect
		// compares against it.
		Credentials.setLastServerUsed(Credentials.getServerName());
	}
}
