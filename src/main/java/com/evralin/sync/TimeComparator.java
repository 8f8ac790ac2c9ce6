/*
 * Orders Document2 records ascending by sequence, returning 1, 0 or -1. Arguments that are not
 * Document2 make the cast throw; the engine is only stored.
 */
package com.evralin.sync;

import com.evralin.messages.Document2;
import com.evralin.utils.Comparator2;

class TimeComparator implements Comparator2 {

	private final SyncEngine engine;
	
	TimeComparator(SyncEngine engine) {
		this.engine = engine;
	}

	@Override
	public int compare(Object e1, Object e2) {
		int result;
		Document2 lhs = (Document2) e1;
		Document2 rhs = (Document2) e2;

		if (lhs.getSequence() > rhs.getSequence())
			result = 1;
		else if (lhs.getSequence() == rhs.getSequence())
			result = 0;
		else
			result = -1;

		return result;
	}

}
