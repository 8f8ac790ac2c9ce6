package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

/**
 * Reports the error unless it is already handled, then explains codes 2 and 3.
 */
class ShowFailureSwitchTask implements Runnable{

	private final Credentials owner;

	ShowFailureSwitchTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// The notice is requested only for errors not yet handled.
		if(!Credentials.isHandled(owner, Credentials.getCurrentError(owner))){
			owner.fire(new NoticeMessage());
		}
		// Code 3 names the server and host in the "too often" text, and code 2 reports an expired
		// password. Other codes show no dialog.
		switch(owner.errorCode){
		case 3:
			owner.dialogs.sendRequest(LocalizedStrings.getLoginFailed(), LocalizedStrings.formatLoginTooOften(owner.services.getConfig().getServer(), owner.getHostName()), LocalizedStrings.getOk(), null, null);
			break;
		case 2:
			owner.dialogs.sendRequest(LocalizedStrings.getLoginFailed(), LocalizedStrings.getPasswordExpired(), LocalizedStrings.getOk(), null, null);
			break;
		}
	}
}
