/*
 * Queued unit of work holding key and value vectors, stored items, an action and flags.
 * QueueProcessor hands it to SyncEngine.prepareChange and then to the cache's removal and object
 * updates.
 */
package com.evralin.sync;

import java.util.Vector;

class ChangeTask extends PendingTask {

	private final SyncEngine engine;
	
	Vector keys;

	Vector values;

	StoredItem[] items;

	Vector itemTasks;
	
	int action;

	int flags;

	ChangeTask(SyncEngine engine, Vector keys, Vector values, StoredItem[] items, int action, int flags) {
		super(engine);
		this.engine = engine;
		this.keys = keys;
		this.values = values;
		this.items = items;
		// Holds one BlobKey per item, in item order.
		this.itemTasks = new Vector();
		for (int i = 0; i < items.length; i++)
			itemTasks.addElement(new BlobKey(engine, items[i]));
		this.action = action;
		this.flags = flags;
	}
}
