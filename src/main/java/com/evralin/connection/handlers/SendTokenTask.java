package com.evralin.connection.handlers;

import com.evralin.contacts.InternalUserIdStore;
import com.evralin.security.CipherException;
import com.evralin.utils.device.QnDeviceInfo;

/**
 * Sends the address, the key derived for it, the id type, the device id and the secondary password.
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
			owner.protocol.sendLogin(Credentials.getAccountField(owner).getAddress(),
					InternalUserIdStore.getUserIdType(Credentials.getAccountField(owner)),
					Credentials.getPasswordField(owner).deriveKey(Credentials.getAccountField(owner).getAddress()),
					owner.getSecondaryPasswordBytes(),
					deviceId,
					false);
		} catch(final CipherException e){
			owner.transition(owner.evtSecurityException);
		}
	}
}
