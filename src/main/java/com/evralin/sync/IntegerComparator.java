/*
 * Compares two Integer objects by their int values and returns 1, 0 or -1, so 5 against 3 gives 1.
 * A non-Integer argument makes the cast throw.
 */
package com.evralin.sync;

import com.evralin.utils.Comparator2;

class IntegerComparator implements Comparator2 {

	private final SyncEngine engine;
	
	IntegerComparator(SyncEngine engine) {
		this.engine = engine;
	}

	@Override
	public int compare(Object e1, Object e2) {
		int result;
		Integer lhs = (Integer) e1;
		Integer rhs = (Integer) e2;

		if (lhs.intValue() > rhs.intValue())
			result = 1;
		else if (lhs.intValue() == rhs.intValue())
			result = 0;
		else
			result = -1;

		return result;
	}

}
