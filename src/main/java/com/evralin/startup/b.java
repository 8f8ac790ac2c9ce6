/*
 * Abstract stage. On construction it gets a handle for its id from the startup manager and sets a
 * StageStarter as the handle's callback, so the sequencer calls startStage when this stage's turn
 * comes. The stage then calls enableStage, which reports completion through the handle and lets
 * the sequencer move on.
 */
package com.evralin.startup;

import com.evralin.d.messages.ActionHandler;
import com.evralin.d.messages.PersistentAction;
import com.evralin.debug.assertions.Assertions;
import com.evralin.utils.logger.Logger;

public abstract class b implements ActionHandler {
	static Class abstractStageClass;
	protected static Logger log = Logger.getClassLogger(
			abstractStageClass == null ? (abstractStageClass = classForName("com.evralin.startup.b")) : abstractStageClass);

	private final StageHandle stageHandle;
	
	protected b(p manager, int stageId) {
		stageHandle = manager.createStageHandle(stageId);
		stageHandle.setOnComplete(new StageStarter(this));
	}
	
	protected void enableStage() throws StageException {
		stageHandle.enable();
	} 


	public void execute(PersistentAction action) {
		// Stages that receive actions override this; the default fails an assertion.
		Assertions.assertFalse(true);
	}


	public boolean isDone(PersistentAction action) {
		return true;
	}

	protected abstract void startStage(); 

	public abstract int getStageId();
	
	static Class classForName(String paramString) {
		try {
			return Class.forName(paramString);
		} catch (ClassNotFoundException localClassNotFoundException) {
			throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
		}
	}
	
	
}
