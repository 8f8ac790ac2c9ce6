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
		if(!Credentials.isDirectFlowField(owner)){
			// The progress dialog is hidden before the new one is shown.
			owner.hideProgress();
			owner.dialogs.queueRequest(new ScheduledMessage(Credentials.getStatusMessageFor(owner, Credentials.getRetryIndexField(owner)), 1), owner.idleState);
		}
	}
}
