package com.evralin.connection.handlers;

/**
 * Shows the current error in a dialog.
 */
class ShowErrorDialogTask implements Runnable{

	private final Credentials owner;

	ShowErrorDialogTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		if(!owner.suppressDialogs){
			// The tracked dialog is cleared before the new one is shown.
			Credentials.setDialog(owner, (DialogState)null);
			owner.dialogs.queueRequest(new ScheduledMessage(Credentials.getStatusMessageFor(owner, owner.errorCode), 1), owner.idleState);
		}
	}
}
