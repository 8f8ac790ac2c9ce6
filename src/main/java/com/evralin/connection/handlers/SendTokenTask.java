package com.evralin.connection.handlers;

import com.evralin.contacts.InternalUserIdStore;
import com.evralin.security.CipherException;
import com.evralin.utils.device.QnDeviceInfo;

/**
 * Sends the address, its encrypted form, the id type, the device id and the device token.
 */
class SendTokenTask implements Runnable{

	private final Credentials owner;

	SendTokenTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// The device id is read once, before the send.
		final String deviceId = QnDeviceInfo.getInstance().getDeviceId2();
		try{
			owner.session.send(Credentials.getIdentity(owner).getAddress(),
					Credentials.getAuthData(owner).encrypt(Credentials.getIdentity(owner).getAddress()),
					InternalUserIdStore.getUserIdType(Credentials.getIdentity(owner)),
					deviceId,
					owner.getDeviceToken());
		} catch(final CipherException e){
			owner.transitionTo(owner.sendFailedEvent);
		}
	}
}
