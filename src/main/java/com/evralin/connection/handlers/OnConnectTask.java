package com.evralin.connection.handlers;

import com.evralin.channelkeys.ChannelKeysStorage;
import com.evralin.services.ServiceRegistry;
import com.evralin.utils.device.QnDeviceInfo;

/**
 * Runs once a connection is established.
 */
class OnConnectTask implements Runnable{

	private final Credentials owner;

	OnConnectTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		final ServiceRegistry serviceRegistry = owner.services.getRegistry();
		// Not logged in while the service is enabled: show the disconnect notice and drop the
		// session instead of continuing setup.
		if(!serviceRegistry.isLoggedIn(Credentials.getStorage(owner)) && serviceRegistry.getSettings().enabled){
			owner.dialogs.queueText(serviceRegistry.getDisconnectedMessage());
			owner.resetSession();
		} else{
			((ChannelKeysStorage)serviceRegistry.get(ChannelKeysStorage.class))
			.deletePeerKeys(owner.services.getAccount().getDeviceKey());
			// Peer keys and sync state are cleared before re-registering, so stale data from the
			// previous connection is not reused.
			owner.services.getSyncManager().reset();
			owner.clearTimers();
			// Mobile networks set up Bluetooth only where the device supports it. Other networks
			// use the default setup.
			if(owner.networkInfo.isMobile()){
				if(QnDeviceInfo.getInstance().isBluetoothSupported()){
					Credentials.setupBluetooth(owner);
				}
			} else{
				Credentials.setupDefault(owner);
			}
			// The router and the settings register before the device state is read from the
			// router.
			owner.services.getRouter().register(Credentials.getIdentity(owner));
			owner.services.getSettings().register(Credentials.getIdentity(owner));
			owner.services.setDeviceState(owner.services.getRouter().getState());
			owner.services.getNotifier().refresh();
			owner.services.getOutbox().reset();
			owner.services.getKeyAgreements().reset();
			owner.services.getTimers().reset();
			owner.services.getCache().reset();
			// The state request goes out only after every service has been reset.
			owner.fire(new ServiceStateMessage(Credentials.getIdentity(owner)));
			// A new device has no earlier outbox or key agreements worth keeping, so they are
			// cancelled and syncing is turned off.
			if(Credentials.isNewDevice(owner)){
				owner.services.getOutbox().cancel();
				owner.services.getKeyAgreements().cancel();
				Credentials.setSyncing(owner, false);
			} else{
				final String oldName = Credentials.getStoredHost();
				// Ongoing key agreements are wiped only when a host was stored before and it
				// differs from the current one. A null stored host keeps them.
				if(oldName != null && !oldName.equals(Credentials.getHost(owner))){
					Credentials.getLogger().info("Wiping ongoing key agreements due to server name change"); //$NON-NLS-1$
					owner.services.getKeyAgreements().clear();
				}
			}
			// The current host is recorded on every successful branch, so the next connect
			// compares against it.
			Credentials.setStoredHost(Credentials.getHost(owner));
		}
	}
}
