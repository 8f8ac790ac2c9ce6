/*
 * Completion callback that starts its stage when the sequencer reaches it.
 */
package com.evralin.startup;

class StageStarter implements Runnable {
	
	private final b stage;
	
	StageStarter(b stage) {
		this.stage = stage;
	}
	
	public void run() {
		stage.startStage();
	}
}
