/*
 * Shows through the provider a message saying the service, named by the application's localized
 * name, could not be contacted.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class NotifyTask implements Runnable{

	private final LoginFlow provider;

	NotifyTask(LoginFlow provider){
		this.provider = provider;
	}

	@Override
	public void run(){
		LoginFlow.showMessage(provider,LocalizedStrings.formatServiceCouldNotBeContacted(LocalizedStrings.getApplicationName()));
	}
}
