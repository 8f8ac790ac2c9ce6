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
		// The login screen is reset only for errors not yet shown (shown ones are back at 100).
		if(owner.errorCode != 100){
			owner.fire(new StateEventOne());
		}
		// Code 3 names the hours and the account in the "too often" text, and code 2 reports an expired
		// password. Other codes show no dialog.
		switch(Credentials.getRetryIndexField(owner)){
		case 3:
			owner.dialogs.sendRequest(LocalizedStrings.getLoginFailed(), LocalizedStrings.formatLoginTooOften(owner.application.getSettingsManager().getLastUpdateHours(), owner.getAccountName()), LocalizedStrings.getOk(), null, null);
			break;
		case 2:
			owner.dialogs.sendRequest(LocalizedStrings.getLoginFailed(), LocalizedStrings.getPasswordExpired(), LocalizedStrings.getOk(), null, null);
			break;
		}
	}
}
