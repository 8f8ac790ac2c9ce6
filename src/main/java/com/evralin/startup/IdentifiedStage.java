/*
 * Stage base that keeps the application context and its numeric stage id, and registers under that
 * id with the startup manager's sequencer.
 */
package com.evralin.startup;

import com.evralin.engine2.ApplicationContext;
import com.evralin.d.messages.PersistentAction;
import com.evralin.network.packet.ProtocolDispatcher;

/**
 * Base class for stages identified by protocol type codes
 */
abstract class IdentifiedStage extends b {
	protected ApplicationContext app;
	protected final int stageId; 
	
	IdentifiedStage(ApplicationContext app, int stageId) {
		super(app.getStartupManager(), stageId);
		this.app= app;
		this.stageId = stageId;
	}
	
	public int getStageId() {
		return stageId;
	}
	
	protected void enableStage() {
		String stageName = ProtocolDispatcher.typeName(stageId);
		log.info("Startup stage reached: " + stageName);
		// A StageException here means this stage was not the active one; it is logged, not
		// rethrown.
		try {
			super.enableStage();
		} catch (StageException e) {
			log.error("Error enabling stage: " + stageName);
		}
	}

	public boolean canExecute(PersistentAction action) {
		// An action may run once the stage named by its trigger is active or already passed, or
		// once the whole sequence has finished.
		int code = ProtocolDispatcher.typeCode(action.getTrigger());
		p manager = app.getStartupManager();
		return manager.isStagePending(code) || manager.isActive(code);
	}

}
