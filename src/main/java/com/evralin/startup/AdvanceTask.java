/*
 * Dispatcher task that makes the sequencer start its next stage.
 */
package com.evralin.startup;

class AdvanceTask implements Runnable {
	private final l sequencer;
	
	AdvanceTask(l sequencer) {
		this.sequencer = sequencer;
	}
	
	public void run() {
		sequencer.startNextStage();
	}

}
