/*
 * Checked startup-sequence error carrying a message and the sequencer that raised it.
 */
package com.evralin.startup;

public class StageException extends Exception {
	
	private final l sequencer;
	
	public StageException(l sequencer, String msg) {
		super(msg);
		this.sequencer = sequencer;
	}
}
