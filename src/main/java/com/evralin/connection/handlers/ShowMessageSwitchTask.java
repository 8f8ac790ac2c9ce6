package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

/**
 * Reports the error unless it is already handled, then explains code 4.
 */
class ShowMessageSwitchTask implements Runnable{

	private final Credentials owner;

	ShowMessageSwitchTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// The login screen is reset only for errors not yet shown (shown ones are back at 100).
		if(owner.errorCode != 100){
			owner.fire(new StateEventOne());
		}
		// Only code 4 shows a message here. Other codes show nothing.
		switch(Credentials.getRetryIndexField(owner)){
		case 4:
			owner.dialogs.queueText(LocalizedStrings.getWrongCredentialsReportedByServer());
			break;
		}
	}
}
