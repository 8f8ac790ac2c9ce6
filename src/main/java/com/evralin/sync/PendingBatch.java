/*
 * Holds a numeric id and a vector of entries; size and clear both act on that vector. The id is
 * set to 0 first and then replaced by the argument.
 */
package com.evralin.sync;

import java.util.Vector;

class PendingBatch {

	private final SyncEngine engine;
	
	int id;
	
	Vector entries;
	
	PendingBatch(SyncEngine engine, int id) {
		super();
		this.engine = engine;
		this.id = 0;
		this.entries = new Vector();
		
		this.id = id;
	}
	
	int size() {
		return entries.size();
	}
	
	void clear() {
		entries.removeAllElements();
	}
}
