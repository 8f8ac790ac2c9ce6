/*
 * Queued work wrapping one Document2 and a dirty flag. QueueProcessor saves it, prepares it and
 * applies it to the cache.
 */
package com.evralin.sync;

import com.evralin.messages.Document2;

class RecordTask extends PendingTask {

	boolean dirty;

	private final SyncEngine engine;
	
	Document2 record;

	RecordTask(SyncEngine engine, Document2 record) {
		super(engine);
		this.engine = engine;
		this.record = record;
	}
}
