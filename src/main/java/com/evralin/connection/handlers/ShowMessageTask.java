/*
 * Queues a text telling the user the local and remote passwords are out of sync.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class ShowMessageTask implements Runnable{

	private final Credentials owner;

	ShowMessageTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.dialogs.queueText(LocalizedStrings.getLocalAndRemovePasswordsAreOutOfSync());
	}
}
