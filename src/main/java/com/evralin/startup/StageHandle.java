/*
 * Handle a stage uses to set its start callback and to report completion.
 */
package com.evralin.startup;

public interface StageHandle {
	
	public void setOnComplete(Runnable onComplete);
	
	public void enable() throws StageException;
	
}
