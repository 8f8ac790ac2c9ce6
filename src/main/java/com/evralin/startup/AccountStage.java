/*
 * Stage 4 updates the session connection with the credentials' account, then completes at once so
 * the sequence moves on.
 */
package com.evralin.startup;

import com.evralin.engine2.ApplicationContext;

public class AccountStage extends IdentifiedStage {

	public AccountStage(ApplicationContext app) {
		super(app, 4);
	}

	protected void startStage() {
		log.debug("Starting stage account");
		app.getSessionManager().updateConnection(app.getCredentials().getAccount());
		enableStage();
 	}
	
}
