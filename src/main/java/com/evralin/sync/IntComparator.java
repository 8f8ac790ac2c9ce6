/*
 * Orders Integer objects by value, returning -1, 0 or 1. Both arguments must be Integer or the
 * cast throws; the engine reference is only stored.
 */
package com.evralin.sync;

import com.evralin.utils.Comparator2;

class IntComparator implements Comparator2 {

	private final SyncEngine engine;
	
	IntComparator(SyncEngine engine) {
		this.engine = engine;
	}

	@Override
	public int compare(Object e1, Object e2) {
		int result;
		int lhs = ((Integer) e1).intValue();
		int rhs = ((Integer) e2).intValue();

		if (lhs > rhs)
			result = 1;
		else if (lhs == rhs)
			result = 0;
		else
			result = -1;

		return result;
	}

}
