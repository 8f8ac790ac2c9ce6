/*
 * Stage 3 does no work of its own and completes as soon as it starts.
 */
package com.evralin.startup;

import com.evralin.engine2.ApplicationContext;

public class DeviceStage extends IdentifiedStage {

	public DeviceStage(ApplicationContext app) {
		super(app, 3);
	}

	protected void startStage() {
		log.debug("Starting stage device");
		enableStage();
 	}
	
}
