/*
 * Stage 8 dispatches queued actions stored under its type name, turns contact sync off, then
 * completes. Each action it is handed goes to the session keys first and then to the key agreement
 * manager.
 */
package com.evralin.startup;

import com.evralin.engine2.ApplicationContext;
import com.evralin.d.messages.PersistentAction;
import com.evralin.network.packet.ProtocolDispatcher;

public class KeysStage extends IdentifiedStage {

	public KeysStage(ApplicationContext app) {
		super(app, 8);
	}

	protected void startStage() {
		log.debug("Starting stage keys");
		app.getActionQueue().dispatchPending(PersistentAction.stageKey(ProtocolDispatcher.typeName(stageId)));
		app.getContactManager().startOrStopSync(false);
		enableStage();
 	}
	
	public void execute(PersistentAction action) {
		app.getSessionKeys().onEvent(action);
		app.getKeyAgreementManager().onEvent(action);
	}
	
}
