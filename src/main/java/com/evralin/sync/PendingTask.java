/*
 * Base type for work given to QueueProcessor.enqueue; it only stores the engine.
 */
package com.evralin.sync;

abstract class PendingTask {

	private final SyncEngine engine;

	PendingTask(SyncEngine engine) {
		this.engine = engine;
	}

}
