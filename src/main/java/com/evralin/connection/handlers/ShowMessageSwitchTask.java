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
		// The notice is requested only for errors not yet handled.
		if(!Credentials.isHandled(owner, Credentials.getCurrentError(owner))){
			owner.fire(new NoticeMessage());
		}
		// Only code 4 shows a message here. Other codes show nothing.
		switch(owner.errorCode){
		case 4:
			owner.dialogs.queueText(LocalizedStrings.getWrongCredentialsReportedByServer());
			break;
		}
	}
}
