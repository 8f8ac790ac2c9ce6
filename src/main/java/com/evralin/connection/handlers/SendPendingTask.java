package com.evralin.connection.handlers;

/**
 * Sends the pending message, or decides where to go next.
 */
class SendPendingTask implements Runnable{

	private final Credentials owner;

	SendPendingTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// The device name is set before reconnecting.
		owner.session.setDeviceInfo(owner.services.getSettings().getDeviceInfo().getName());
		// A pending message triggers a reconnect. Without one, an active owner starts pending work
		// and an inactive one moves to the fallback state.
		if(Credentials.getPendingMessage(owner) != null){
			owner.session.reconnectTo(Credentials.getPendingMessage(owner));
		} else{
			if(owner.isActive()){
				Credentials.startPending(owner);
			} else{
				owner.transitionTo(Credentials.getFallbackState(owner));
			}
		}
	}
}
