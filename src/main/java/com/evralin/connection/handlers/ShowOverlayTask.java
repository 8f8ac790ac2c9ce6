/*
 * Shows the owner's progress indicator, passing true, each time it runs.
 */
package com.evralin.connection.handlers;

class ShowOverlayTask implements Runnable{

	private final Credentials owner;

	ShowOverlayTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.showProgress(true);
	}
}
