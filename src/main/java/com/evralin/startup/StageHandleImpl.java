/*
 * Handle the sequencer makes for one stage id. The sequencer runs the stored callback to start
 * that stage, and enable tells the sequencer that the stage finished.
 */
package com.evralin.startup;

class StageHandleImpl implements StageHandle {

	private final l sequencer;
	private Runnable onComplete;
	private final int stageId;

	StageHandleImpl(l sequencer, int stage) {
		this.sequencer = sequencer;
		this.onComplete = null;
		this.stageId = stage;
	}
	
	public void setOnComplete(Runnable onComplete) {
		this.onComplete = onComplete;
	}
	
	public void enable() throws StageException {
		sequencer.finishActiveStage(stageId);
	}
	
	void runCompletion() {
		onComplete.run();
	}

	int getStageId() {
		return stageId;
	}
}
