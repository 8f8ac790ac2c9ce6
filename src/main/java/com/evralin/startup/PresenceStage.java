/*
 * Stage 6 only logs and completes at once, handing control to the next stage.
 */
package com.evralin.startup;

import com.evralin.engine2.ApplicationContext;

public class PresenceStage extends IdentifiedStage {

	public PresenceStage(ApplicationContext app) {
		super(app, 6);
	}

	protected void startStage() {
		log.debug("Starting stage presence");
		enableStage();
 	}
	
}
