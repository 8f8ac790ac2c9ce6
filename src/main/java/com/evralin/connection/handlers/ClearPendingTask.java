package com.evralin.connection.handlers;

/**
 * Selects the password change flag and then empties its key.
 */
class ClearPendingTask implements Runnable{

	private final Credentials owner;

	ClearPendingTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.setLoginHandler(owner, Credentials.getStateHelperField(owner).passwordChangeRequestedFlag);
		// The key is cleared after the flag is selected.
		Credentials.getStateHelperField(owner).passwordChangeRequestedFlag.key = null;
	}
}
