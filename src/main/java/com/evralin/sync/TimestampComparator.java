/*
 * Orders Frame objects by sortTime in descending order. Frames with neither range nor style get
 * -1, so they sort after every frame whose time is above -1.
 */
package com.evralin.sync;

import com.evralin.messages.Frame;
import com.evralin.utils.Comparator2;

class TimestampComparator implements Comparator2 {

	private final SyncEngine engine;
	
	TimestampComparator(SyncEngine engine) {
		this.engine = engine;
	}

	// sorts by the record's local time, else by the contact id, else -1
	private long sortTime(Frame proto) {
		long result;
		if (proto.hasRange() || proto.hasStyle()) {
			result = (proto.hasRange()) ? proto.getRange().getSequence()
				: proto.getStyle().getSequence();
		} else {
			result = -1;
		}
		return result;
	}

	@Override
	public int compare(Object e1, Object e2) {
		int result;
		Frame lhs = (Frame) e1;
		Frame rhs = (Frame) e2;

		// The signs are reversed to give descending order: 10 against 4 returns -1, which places
		// the 10 first.
		if (sortTime(lhs) > sortTime(rhs))
			result = -1;
		else if (sortTime(lhs) == sortTime(rhs))
			result = 0;
		else
			result = 1;

		return result;
	}

}
