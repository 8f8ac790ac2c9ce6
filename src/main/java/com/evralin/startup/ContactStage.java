/*
 * Stage 5 registers a fresh contact listener and turns contact sync on. It completes only when
 * that listener sees a ContactRemoved event.
 */
package com.evralin.startup;

import com.evralin.engine2.ApplicationContext;

public class ContactStage extends IdentifiedStage {
	private ContactListener contactListener;
	
	public ContactStage(ApplicationContext app) {
		super(app, 5);
	}

	void completeContact() {
		enableStage();
		app.getContactManager().removeListener(contactListener);
		contactListener = null;		
	}
	
	protected void startStage() {
		// Drops a listener left from an earlier run so only one stays registered.
		if (contactListener != null) {
			app.getContactManager().removeListener(contactListener);
			contactListener = null;
		}
		log.debug("Starting stage contact");
		contactListener = new ContactListener(this, app.getThread());
		app.getContactManager().addListener(contactListener);
		app.getContactManager().startOrStopSync(true);
 	}
	
}
