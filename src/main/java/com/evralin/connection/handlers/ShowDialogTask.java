/*
 * Sends a login-failed dialog whose text is the status message for the owner's retry index, with
 * only an OK button.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class ShowDialogTask implements Runnable{

	private final Credentials owner;

	ShowDialogTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.dialogs.sendRequest(LocalizedStrings.getLoginFailed(), Credentials.getStatusMessageFor(owner, Credentials.getRetryIndexField(owner)), LocalizedStrings.getOk(), null, null);
	}
}
