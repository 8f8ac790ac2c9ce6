package com.evralin.sync;

import com.evralin.protocol.messages.RecordMessage;

/**
 * Queues one record message for saving and applying.
 */
class RecordTask extends PendingTask {

	boolean dirty;

	private final SyncEngine engine;
	
	RecordMessage record;

	RecordTask(SyncEngine engine, RecordMessage record) {
		super(engine);
		this.engine = engine;
		this.record = record;
	}
}
